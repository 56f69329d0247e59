/*
 * Runs stubs/supabase_stub.py as a child process, once per JVM, on the port of SUPABASE_URL. It
 * reads back the text left in the outbox folder for each email.
 */
package com.vallato.app

import java.io.File
import java.net.Socket
import java.nio.file.Files

/**
 * Starts stubs/supabase_stub.py once for the test run on the port of the default SUPABASE_URL.
 */
object SupabaseStub {
    val outbox: File = Files.createTempDirectory("supabase-outbox").toFile()
    private val port = java.net.URI(BuildConfig.SUPABASE_URL).port

    /**
     * The lazy value starts the process only once. The process is destroyed at JVM shutdown. The
     * first access fails unless the port accepts a connection within 100 tries, 100 ms apart.
     */
    private val process: Process by lazy {
        val started = ProcessBuilder(
            "python3", "stubs/supabase_stub.py", "--port", port.toString(),
            "--anon-key", BuildConfig.SUPABASE_ANON_KEY, "--outbox", outbox.path
        ).inheritIO().start()
        Runtime.getRuntime().addShutdownHook(Thread { started.destroy() })
        repeat(100) {
            if (runCatching { Socket("127.0.0.1", port).close() }.isSuccess) return@lazy started
            Thread.sleep(100)
        }
        error("The Supabase stand-in did not start")
    }

    fun start() {
        process
    }

    /**
     * Returns null until a file for that email exists.
     */
    fun codeFor(email: String): String? = File(outbox, "$email.txt").takeIf { it.exists() }?.readText()
}

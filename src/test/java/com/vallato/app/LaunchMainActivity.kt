package com.vallato.app

import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.Test

/**
 * Not a test: the README's start command. Starts the Supabase stand-in, launches MainActivity under
 * Robolectric, as Android starts the app, and prints what its first screen shows. The pom's test
 * run leaves it out.
 */
class LaunchMainActivity : AppTest() {
    @Test
    fun launch() {
        SupabaseStub.start()
        waitFor("SY ")
        println(rule.onRoot(useUnmergedTree = true).printToString(maxDepth = Int.MAX_VALUE))
    }
}

package com.vallato.app

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.Test

/**
 * Not a test: the README's start command. Starts the Supabase stand-in when there is a URL,
 * launches MainActivity under Robolectric, as Android starts the app, and prints what its first
 * screen shows (Home, or the error screen of a blank setting). The pom's test run leaves it out.
 */
class LaunchMainActivity : AppTest() {
    @Test
    fun launch() {
        if (BuildConfig.SUPABASE_URL.isNotBlank()) SupabaseStub.start()
        waitUntil("the first screen") {
            // Either Home, showing the school year, or the message of a blank setting.
            listOf("SY ", "is not set.").any { rule.onAllNodesWithText(it, substring = true).fetchSemanticsNodes().isNotEmpty() }
        }
        println(rule.onRoot(useUnmergedTree = true).printToString(maxDepth = Int.MAX_VALUE))
    }
}

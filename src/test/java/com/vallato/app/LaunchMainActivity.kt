package com.vallato.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Not a test: the README's start command. Launches MainActivity under Robolectric, as Android
 * starts the app, and prints what its first screen shows. Left out of the test run by the pom.
 */
@RunWith(AndroidJUnit4::class)
class LaunchMainActivity {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun launch() {
        rule.waitUntil(30_000) { rule.onAllNodesWithText("SY ", substring = true).fetchSemanticsNodes().isNotEmpty() }
        println(rule.onRoot(useUnmergedTree = true).printToString(maxDepth = Int.MAX_VALUE))
    }
}

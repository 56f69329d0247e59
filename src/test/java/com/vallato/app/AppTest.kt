package com.vallato.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.vallato.app.data.VallaToDatabase
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * Base of the tests that run the app from MainActivity. Robolectric gives each test a new app but
 * keeps static fields, so the database singleton of the previous test is dropped first.
 */
@RunWith(AndroidJUnit4::class)
abstract class AppTest {
    /**
     * Order 0 runs this reset before the activity rule at order 1 launches MainActivity.
     */
    @get:Rule(order = 0)
    val freshDatabase = object : ExternalResource() {
        override fun before() {
            // The static field is reached by reflection; the old instance is closed before the
            // reference is cleared.
            val instance = VallaToDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
            (instance.get(null) as VallaToDatabase?)?.close()
            instance.set(null, null)
        }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each use calls getDatabase again and gets this test's instance.
     */
    val dao get() = VallaToDatabase.getDatabase(rule.activity).dao()

    /**
     * Waits up to 30 s, running what was posted to the main looper (Dispatchers.Main, toasts) and
     * letting Compose settle between checks.
     */
    fun waitUntil(what: String, condition: () -> Boolean) {
        // Thirty seconds from the first call.
        val deadline = System.currentTimeMillis() + 30_000
        while (true) {
            ShadowLooper.idleMainLooper()
            rule.waitForIdle()
            if (condition()) return
            // The condition is tested before the deadline, so one that turns true on the last pass
            // still succeeds.
            check(System.currentTimeMillis() < deadline) { "Still waiting for $what" }
            // A short pause lets background work such as database writes move on between checks.
            Thread.sleep(20)
        }
    }

    fun waitFor(text: String) = waitUntil(text) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    fun waitForToast(prefix: String) = waitUntil("toast $prefix") {
        ShadowToast.getTextOfLatestToast()?.startsWith(prefix) == true
    }

    fun click(text: String) {
        waitFor(text)
        // Takes the first match when several nodes share the text; scrolling first reaches items
        // off screen.
        rule.onAllNodesWithText(text)[0].performScrollTo().performClick()
    }

    fun type(label: String, text: String) {
        // Replaces the whole field content rather than appending to it.
        rule.onNodeWithText(label).performScrollTo().performTextReplacement(text)
    }
}

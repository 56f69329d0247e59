package com.vallato.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.vallato.app.data.VallaToDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppStartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsHomeAndSeedsTheStarterSection() {
        rule.onNodeWithText("VallaTo").assertExists()
        rule.onNodeWithText("Digital Classroom Toolkit ng Guro").assertExists()
        rule.onNodeWithText("Exam Checker").assertExists()
        val dao = VallaToDatabase.getDatabase(rule.activity).dao()
        rule.waitUntil(30_000) { runBlocking { dao.countActivities() } > 0 }
        val names = runBlocking { dao.getAllClassSections() }.map { it.name }
        assertTrue(names.toString(), "Grade 10 - Mabini" in names)
        rule.waitUntil(30_000) { rule.onAllNodesWithText("SY 2026-2027  Term 1").fetchSemanticsNodes().isNotEmpty() }
    }
}

/*
 * Launches the app and checks that Home shows its title, subtitle and term line, and that the
 * section Grade 10 - Mabini is saved in the database.
 */
package com.vallato.app

import androidx.compose.ui.test.onNodeWithText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test

class AppStartTest : AppTest() {
    @Test
    fun startShowsHomeAndSeedsTheStarterSection() {
        rule.onNodeWithText("VallaTo").assertExists()
        rule.onNodeWithText("Digital Classroom Toolkit ng Guro").assertExists()
        waitFor("SY 2026-2027  Term 1")
        val names = runBlocking { dao.getAllClassSections() }.map { it.name }
        assertTrue(names.toString(), "Grade 10 - Mabini" in names)
    }
}

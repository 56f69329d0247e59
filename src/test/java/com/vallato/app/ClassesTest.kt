/*
 * Manages classes and students through the UI and tests ClassListCollector, which keeps the
 * selected class across list updates. It also runs the section picture flow from picker to crop,
 * storage and removal. Where the screen does not show a saved change, the tests poll the database
 * with waitUntil.
 */
package com.vallato.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.runtime.mutableStateOf
import com.vallato.app.data.ClassSectionEntity
import com.vallato.app.data.ClassSectionWithStudents
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class ClassesTest : AppTest() {
    /**
     * Codes of all students in the database, from every section.
     */
    private fun codes() = runBlocking { dao.getAllStudents() }.map { it.studentCode }

    @Test
    fun addEditAndDeleteClassesAndStudents() {
        waitFor("SY 2026-2027")
        click("Classes")
        click("Add Class")
        type("Class name", "Grade 8 - Luna")
        type("Grade level", "Grade 8")
        type("Subject", "Science")
        click("Save class")
        click("Grade 8 - Luna (0 students)")

        click("Add Student")
        type("Student code", "0301")
        // The saved name is trimmed, its inner spaces are collapsed and it is upper-cased.
        type("Full name", "  juan  dela cruz ")
        click("Male")
        click("Save student")
        waitFor("JUAN DELA CRUZ (0301)")

        click("Bulk Enroll")
        // Comma-separated and tab-separated lines are both read, with F and Male as sex values;
        // the last line is counted as not read.
        type("Roster", "0302, Santos, Maria, F\n0303\tLim, Jose\tMale\nnot a student")
        waitFor("Preview: 2 students, 1 lines not read")
        click("Save students")
        waitFor("LIM, JOSE (0303)")
        // Santos, Maria shows once Female is chosen.
        click("Female")
        waitFor("SANTOS, MARIA (0302)")

        // A code already used anywhere is refused, and a roster with one is not saved at all.
        click("Add Student")
        type("Student code", "0235")
        type("Full name", "Someone Else")
        click("Save student")
        waitFor("Student code 0235 is already used.")
        click("Back")
        click("Bulk Enroll")
        type("Roster", "0304, New, One, M\n0236, Copy, Two, M")
        click("Save students")
        waitFor("A student code is already used. No student was saved.")
        assertTrue("0304" !in codes())
        click("Back")

        click("Male")
        click("JUAN DELA CRUZ (0301)")
        type("Full name", "Juan Cruz")
        click("Rename")
        click("Back")
        waitFor("JUAN CRUZ (0301)")
        // Each student row has a delete button tagged with the student's code.
        rule.onNodeWithTag("delete-0303").performScrollTo().performClick()
        waitUntil("the data") { "0303" !in codes() }

        type("Class name", "Grade 1 - Tala")
        click("Save changes")
        waitUntil("the data") { runBlocking { dao.getAllClassSections() }.any { it.name == "Grade 1 - Tala" } }
        // Deleting the class also deletes its students, so 0301 and 0302 are gone (0303 was
        // deleted before).
        click("Delete class")
        waitFor("Student ID management")
        waitUntil("the data") { runBlocking { dao.getAllClassSections() }.none { it.name == "Grade 1 - Tala" } }
        assertTrue(listOf("0301", "0302").none { it in codes() })
    }

    @Test
    fun selectionFollowsARenamedSectionAndStaysInTheList() = runBlocking {
        // Builds a section with no students; only the id and the name matter here.
        fun section(id: Long, name: String) =
            ClassSectionWithStudents(ClassSectionEntity(id, name, "Grade 10", "", "Values", "Tagalog"), emptyList())
        val classes = mutableStateOf(emptyList<ClassSection>())
        val selected = mutableStateOf(0)
        val collector = ClassListCollector(classes, selected)
        collector.emit(listOf(section(1, "Grade 10 - Mabini"), section(2, "Grade 10 - Rizal")))
        collector.emit(listOf(section(2, "Grade 10 - Rizal"), section(1, "Grade 11 - Mabini")))
        assertEquals(1, selected.value)
        collector.emit(listOf(section(2, "Grade 10 - Rizal")))
        assertEquals(0, selected.value)
    }

    @Test
    fun sectionPictureIsCroppedSavedShownAndRemoved() {
        val picked = File(rule.activity.cacheDir, "picked.png")
        // Writes a blank 300 × 200 PNG, a picture that is not square, to serve as the picked file.
        picked.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        waitFor("SY 2026-2027")
        click("Classes")
        click("Grade 10 - Mabini (3 students)")
        click("Pick section picture")
        val shadow = shadowOf(rule.activity)
        // Answers the picker request with the file's URI, as a user's choice would.
        shadow.receiveResult(shadow.peekNextStartedActivityForResult().intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        waitFor("Crop and center section picture")
        click("Save picture")
        waitFor("Students and class actions")
        waitUntil("the data") { runBlocking { dao.getAllClassSections() }.first { it.name == "Grade 10 - Mabini" }.photoPath != null }
        val saved = File(runBlocking { dao.getAllClassSections() }.first { it.name == "Grade 10 - Mabini" }.photoPath!!)
        // The saved picture lives in the app's files/photos folder, and its path is stored on the
        // section.
        assertTrue(saved.exists() && saved.parentFile == File(rule.activity.filesDir, "photos"))
        rule.onNodeWithContentDescription("Section picture").assertExists()

        click("Remove picture")
        waitUntil("the data") { runBlocking { dao.getAllClassSections() }.first { it.name == "Grade 10 - Mabini" }.photoPath == null }
        // After removal, neither the picture nor its Remove button is shown.
        waitUntil("no picture") { rule.onAllNodesWithContentDescription("Section picture").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("Remove picture").assertDoesNotExist()
    }
}

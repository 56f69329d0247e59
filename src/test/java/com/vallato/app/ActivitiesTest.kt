/*
 * Exercises activity groups end to end: adding one code for two sections, editing it, refusing a
 * code already used in a chosen section, and deleting. Assertions read the rows straight from the
 * DAO rather than from the UI. A plain unit test checks that the rubric text format round-trips.
 */
package com.vallato.app

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ActivitiesTest : AppTest() {
    private fun rows(code: String) = runBlocking { dao.getAllActivities() }.filter { it.activityCode == code }
    /**
     * The questions are those whose activityId belongs to any row carrying the code, so both
     * sections' copies are included.
     */
    private fun questions(code: String) = runBlocking { dao.getAllQuestions() }.filter { q -> rows(code).any { it.id == q.activityId } }

    @Test
    fun addEditAndDeleteAGroupForTwoSections() {
        waitFor("SY 2026-2027")
        click("Activities")
        click("Add Activity")
        type("Activity code", "201")
        type("Title", "Essay")
        type("Max score", "30")
        type("Criterion 1", "Content")
        type("Points 1", "15")
        click("Add criterion")
        type("Criterion 2", "Grammar: usage")
        type("Points 2", "10")
        click("Add criterion")
        type("Criterion 3", "Style")
        type("Points 3", "5")
        type("Question code 1", "A")
        type("Prompt 1", "Why?")
        click("Add question")
        type("Question code 2", "B")
        type("Prompt 2", "How?")
        click("Grade 10 - Mabini")
        click("Grade 10 - Rizal")
        click("Save activity")
        click("201 Essay (30 pts): Grade 10 - Mabini, Grade 10 - Rizal")
        assertEquals(2, rows("201").size)
        // Two sections times two questions gives four rows, in the order A, B, A, B.
        assertEquals(listOf("A", "B", "A", "B"), questions("201").map { it.questionCode })
        // The ids are kept so the edit below can show that unchanged questions keep their rows.
        val questionIds = questions("201").map { it.id }

        type("Title", "Essay 2")
        type("Criterion 3", "Voice")
        click("Save changes")
        waitFor("201 Essay 2 (30 pts)")
        // Criteria are joined as name:points with "|" between them. A name that contains a colon,
        // such as "Grammar: usage", is kept whole, and all section rows get the same config.
        assertEquals(listOf("Content:15|Grammar: usage:10|Voice:5"), rows("201").map { it.rubricConfig }.distinct())
        assertEquals(listOf("Essay 2"), rows("201").map { it.title }.distinct())
        // Unchanged questions keep their rows, and so the results and checks filed under them.
        assertEquals(questionIds, questions("201").map { it.id })

        click("Add Activity")
        type("Activity code", "104")
        type("Title", "Copy")
        type("Max score", "10")
        type("Question code 1", "A")
        type("Prompt 1", "Again?")
        click("Grade 10 - Mabini")
        click("Save activity")
        // The save is refused with this message, so the only row for 104 is the one checked at the
        // end.
        waitFor("Activity code 104 is already used in a chosen section.")
        click("Back")

        click("201 Essay 2 (30 pts): Grade 10 - Mabini, Grade 10 - Rizal")
        click("Delete activity")
        waitFor("Codes, questions, rubrics")
        // The delete finishes asynchronously, so the test polls the DAO until the group's rows are
        // gone.
        waitUntil("the data") { rows("201").isEmpty() }
        assertEquals(1, rows("104").size)
    }

    @Test
    fun rubricRoundTrip() {
        // Per the expected list, names and points are trimmed, and entries with no points or with
        // non-numeric points are dropped.
        val criteria = "Content:8|Grammar: usage:5| Style : 2 |no points|Broken:x".toRubricCriteria()
        assertEquals(listOf(RubricCriterion("Content", 8), RubricCriterion("Grammar: usage", 5), RubricCriterion("Style", 2)), criteria)
        assertEquals("Content:8|Grammar: usage:5|Style:2", criteria.toRubricConfig())
        // Parsing the serialised config gives back the same criteria, so the format round-trips.
        assertEquals(criteria, criteria.toRubricConfig().toRubricCriteria())
    }
}

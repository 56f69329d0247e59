/*
 * Fills learner record cards through the UI and checks that the missing tracker, the remediation
 * list and the term grade summary read them. It also checks the grade functions directly. Maximum
 * scores are saved first, because totals and grades are measured against them.
 */
package com.vallato.app

import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Test

class ClassRecordTest : AppTest() {
    /**
     * Types each score by its field label, saves, and waits for the saved note before going back.
     */
    private fun fillCard(student: String, scores: Map<String, String>) {
        click(student)
        waitFor("Student record card")
        scores.forEach { (label, score) -> type("$label score", score) }
        click("Save record")
        waitFor("Saved ")
        click("Back")
    }

    @Test
    fun cardsFeedTheTrackersAndTheClassRecord() {
        waitFor("SY 2026-2027")
        click("Class Record")
        click("Learner records")
        click("Grade 10 - Mabini")
        click("Output Setup")
        mapOf("WW1" to "10", "WW2" to "10", "PT1" to "20", "Term exam" to "50").forEach { (label, max) -> type("$label max", max) }
        click("Save maximum scores")
        click("Students")
        fillCard("Dela Cruz, Ana", mapOf("WW1" to "8", "WW2" to "9", "PT1" to "18", "Term exam" to "40"))
        fillCard("Santos, Miguel", mapOf("WW1" to "5", "PT1" to "10"))

        click("Dela Cruz, Ana")
        waitFor("Saved ")
        rule.onNodeWithText("8").assertExists()
        rule.onNodeWithText("40").assertExists()
        click("Back")

        click("Missing Tracker")
        // Santos lacks WW2 and Reyes has no card, so 1 + 2 = 3 written works are missing, and 1 +
        // 1 = 2 exams.
        waitFor("Missing written works: 3")
        waitFor("Missing exams: 2")
        waitFor("Complete records: 1 of 3")
        click("Missing Details")
        waitFor("Santos, Miguel: WW2, Term exam")
        click("Remediation")
        // Only entered scores count: Santos has WW1 5/10 and PT1 10/20, both 50%, and with no exam
        // the remaining weights still give 50.0.
        waitFor("Santos, Miguel: 50.0 At risk (at risk, 2 missing)")
        waitFor("Reyes, Patricia: - No record (4 missing, no record)")

        click("Back")
        click("Back")
        waitFor("Term grade summary")
        // WW 85%, PT 90% and exam 80% under weights 30:50:20 give 25.5 + 45 + 16 = 86.5; the
        // weights 50:30 set below give 42.5 + 27 + 16 = 85.5.
        waitFor("Dela Cruz, Ana: WW 17/20, PT 18/20, Exams 40/50, grade 86.5")
        // Only one term grade exists, so the final grade row is Incomplete.
        waitFor("1. Dela Cruz, Ana: 86.5 | - | - = - Incomplete")
        type("WW %", "50")
        type("PT %", "30")
        click("Save weights")
        waitFor("Dela Cruz, Ana: WW 17/20, PT 18/20, Exams 40/50, grade 85.5")
    }

    @Test
    fun gradeRules() {
        val setup = ClassRecordSetup(classSectionId = 1, schoolYear = "SY", term = "Term 1", writtenWorksMaxScores = "10|10", examMaxScores = "||50")
        val record = LearnerRecordItem(
            classSectionId = 1, studentId = 1, schoolYear = "SY", term = "Term 1",
            writtenWorksScores = "6/|", performanceTaskScores = "15/20", endTermExamScore = "/"
        )
        // No exam score: written works (60) and performance tasks (75) share their weights 30:50.
        assertEquals((60.0 * 30 + 75.0 * 50) / 80, termGrade(record, setup)!!, 0.001)
        assertEquals(listOf("WW2", "Term exam"), studentMissingOutputs(record, setup))
        assertEquals(null, termGrade(null, setup))

        val student = Student(id = 1, code = "1", name = "A")
        // A missing term grade makes the row Incomplete; an average of 75 passes and 74.67 fails.
        assertEquals("Incomplete", finalGradeRow(1, student, listOf(90.0, null, 80.0)).status)
        assertEquals("Passed" to 75.0, finalGradeRow(1, student, listOf(70.0, 75.0, 80.0)).let { it.status to it.finalGrade })
        assertEquals("Failed", finalGradeRow(1, student, listOf(70.0, 75.0, 79.0)).status)
    }
}

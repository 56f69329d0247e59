/*
 * Walks the manual check flow on activity 104 of Grade 10 - Mabini. It approves one student at
 * once, queues a second and deletes a third scan under review. It then approves the queued check
 * with an edited score, refuses a recheck and queues a scan entered by codes. Finally it reads the
 * approved scores in Results and Student Reports.
 */
package com.vallato.app

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class CheckingTest : AppTest() {
    /**
     * Chooses the activity, the section and the student, in that order.
     */
    private fun pick(student: String) {
        click("104 Pagpapasya at Konsensya")
        click("Grade 10 - Mabini")
        click(student)
    }

    /**
     * Waits until the suggested score out of 20 equals the typed rubric score, so the next click
     * acts on it.
     */
    private fun check(student: String, answer: String, score: String) {
        pick(student)
        waitFor("Ready to scan")
        type("Student answer", answer)
        type("Nilalaman at Pag-unawa score", score)
        waitFor("Suggested score: $score / 20")
    }

    @Test
    fun checkQueueApproveDeleteScanAndReadResults() {
        waitFor("SY 2026-2027")
        click("Manual Check")
        check("Dela Cruz, Ana", "Mahalaga ang konsensya.", "7")
        click("Review now")
        waitFor("Teacher approval required")
        click("Approve")
        waitFor("Sections with checked outputs")

        click("Back")
        click("Manual Check")
        check("Santos, Miguel", "Gabay ang konsensya.", "6")
        click("Save to Pending Checks")
        waitFor("Digital Classroom Toolkit ng Guro")
        click("Manual Check")
        check("Reyes, Patricia", "Hindi ko alam.", "2")
        click("Save and review")
        waitFor("Approve or edit scanned output")
        click("Delete")
        waitFor("Teacher-reviewed input")
        click("Back")
        click("Pending Review")
        click("Santos, Miguel: 104 Pagpapasya at Konsensya (manual_mock_scan)")
        type("Final score (of 20)", "15")
        click("Approve")
        waitFor("Teacher-reviewed input")
        // Reyes's scan was deleted and Santos's check approved, so nothing is left in the queue.
        assertEquals(emptyList<Any>(), runBlocking { dao.getAllPendingChecks() })

        pick("Dela Cruz, Ana")
        // A student with an approved result for this activity cannot be reviewed again, so Review
        // now is disabled.
        waitFor("This student already has an approved result for this activity.")
        rule.onNodeWithText("Review now").assertIsNotEnabled()
        click("Back")

        click("Scan Answer Sheet")
        type("Student code", "0237")
        type("Activity code", "999")
        // Activity codes are looked up within the student's section.
        waitFor("Grade 10 - Mabini has no activity 999.")
        type("Activity code", "104")
        waitFor("Ready to scan")
        type("Answer text", "Ang konsensya ay tinig.")
        type("Nilalaman at Pag-unawa score", "5")
        click("Save to Pending Checks")
        waitFor("Enter the codes")
        // A scan by codes is queued with source type mock_scan, and the typed rubric score becomes
        // the suggested score.
        assertEquals(listOf("mock_scan" to 5), runBlocking { dao.getAllPendingChecks() }.map { it.sourceType to it.suggestedScore })
        click("Back")

        click("Results")
        click("Grade 10 - Mabini (2 outputs)")
        click("104 Pagpapasya at Konsensya (2 students)")
        waitFor("Dela Cruz, Ana: 7 / 20")
        click("Santos, Miguel: 15 / 20")
        // The approved 15 replaced the suggested 6.
        waitFor("Final score: 15 / 20 (suggested 6, approved)")
        waitFor("Answer: Gabay ang konsensya.")
        click("Back")
        click("Back")
        click("Back")
        click("Student Reports")
        waitFor("Santos, Miguel (0236), Grade 10 - Mabini")
        waitFor("Total: 15 / 20")
    }
}

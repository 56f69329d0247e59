/*
 * Creates a three-item exam for two sections, scans two students, and reads scores and item
 * analysis before and after a key change. It also checks scoreExamAnswers and examItemAnalysis
 * directly. One saved exam yields a row for each chosen section, and reusing a code in a chosen
 * class is refused.
 */
package com.vallato.app

import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ExamsTest : AppTest() {
    /**
     * Tags read key-item-choice on the answer key and answer-item-choice on a sheet.
     */
    private fun mark(tag: String) = rule.onNodeWithTag(tag).performScrollTo().performClick()

    /**
     * Items that are not marked stay blank; the function waits for the toast and then for the code
     * prompt to return.
     */
    private fun scan(code: String, vararg answers: String) {
        type("Student code", code)
        waitFor("Ready")
        answers.forEach { mark(it) }
        click("Save result")
        waitForToast("Exam result saved.")
        waitFor("Enter the student code")
    }

    @Test
    fun addCheckReadAndRescoreAnExam() {
        waitFor("SY 2026-2027")
        click("Exam Checker")
        click("Add Exam")
        type("Exam code", "E1")
        type("Title", "Quiz")
        type("Number of items", "3")
        listOf("key-1-A", "key-2-B", "key-3-C").forEach { mark(it) }
        click("Grade 10 - Mabini")
        click("Grade 10 - Rizal")
        click("Save exam")
        click("E1 Quiz: 3 items, 4 choices, Grade 10 - Mabini, Grade 10 - Rizal")
        assertEquals(2, runBlocking { dao.getAllExams() }.size)

        click("Scan Exam")
        // Ana gets items 1 and 2 right and item 3 wrong; Santos leaves item 2 blank. Each scores 2
        // of 3.
        scan("0235", "answer-1-A", "answer-2-B", "answer-3-D")
        type("Student code", "9999")
        waitFor("No student has the code 9999.")
        scan("0236", "answer-1-A", "answer-3-C")
        type("Student code", "0235")
        waitFor("This student already has a saved exam result.")
        click("Back")

        click("Exam Results")
        waitFor("Santos, Miguel: 2 / 3")
        click("Dela Cruz, Ana: 2 / 3")
        waitFor("3. D  key C  wrong")
        click("Back to results")
        click("Back")
        click("Item Analysis")
        // Item 2 has Ana right and Santos blank: 1 correct of 2 sheets is 50%, and a blank is not
        // counted as wrong.
        waitFor("Item 2: key B, 1 correct, 0 wrong, 50%, most common wrong -, blanks 1")
        waitFor("Item 3: key C, 1 correct, 1 wrong, 50%, most common wrong D, blanks 0")
        click("Back")

        click("Edit Answer Key")
        // Saved results are rescored with the new key: Ana's D now counts and Santos's C no longer
        // does.
        mark("key-3-D")
        click("Save answer key")
        click("Exam Results")
        waitFor("Dela Cruz, Ana: 3 / 3")
        waitFor("Santos, Miguel: 1 / 3")
        click("Back")
        click("Back")

        click("Add Exam")
        type("Exam code", "E1")
        type("Title", "Again")
        type("Number of items", "1")
        mark("key-1-A")
        click("Grade 10 - Mabini")
        click("Save exam")
        waitFor("Exam code E1 is already used in a chosen class.")
    }

    @Test
    fun scoringAndAnalysisRules() {
        val key = listOf("A", "B", "C")
        // Only exact matches score, so a blank or a wrong choice earns nothing.
        assertEquals(1, scoreExamAnswers(listOf("A", "", "D"), key))
        assertEquals(0, scoreExamAnswers(emptyList(), key))
        val exam = ExamItem(examCode = "E", title = "T", subject = "", gradeLevel = "", schoolYear = "", term = "", itemCount = 3,
            choiceCount = 4, answerKey = key, createdAtMillis = 0)
        val sheets = listOf(listOf("B", "", "D"), listOf("C", "B", "D"), listOf("A", "", "A")).mapIndexed { id, answers ->
            ExamResultItem(id.toLong(), 1, id.toLong(), 1, answers, 0, 3, 0)
        }
        val first = examItemAnalysis(exam, sheets).first()
        // Item 1 has key A with answers B, C and A, giving 1 correct, 2 wrong, no blank and 33%. B
        // and C tie, and B is reported.
        assertEquals(listOf(1, 2, 33, 0), listOf(first.correctCount, first.incorrectCount, first.percentCorrect, first.blankCount))
        assertEquals("B", first.mostCommonWrongAnswer)
        assertEquals(mapOf("A" to 1, "B" to 1, "C" to 1, "D" to 0), first.choiceCounts)
        assertEquals(2, examItemAnalysis(exam, sheets)[1].blankCount)
        assertEquals(0, examItemAnalysis(exam, emptyList())[2].percentCorrect)
    }
}

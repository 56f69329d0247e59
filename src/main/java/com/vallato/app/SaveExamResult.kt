/*
 * Saves one student's scanned exam answers, converted with toExamAnswerKeyConfig, together with
 * the score and the exam's item count. It then shows a long toast and reports the outcome to
 * onComplete.
 */
package com.vallato.app

import android.content.Context
import android.widget.Toast
import com.vallato.app.data.VallaToRepository

internal suspend fun saveExamResult(
    repository: VallaToRepository,
    classSection: ClassSection,
    student: Student,
    exam: ExamItem,
    answers: List<String>,
    score: Int,
    context: Context,
    onComplete: (Boolean) -> Unit
) {
    // Only a returned value above zero counts as inserted. Zero or below is reported as the
    // student already having a saved result.
    val inserted = repository.addExamResult(
        classSectionId = classSection.id,
        studentId = student.id,
        examId = exam.id,
        rawAnswersConfig = answers.toExamAnswerKeyConfig(),
        score = score,
        itemCount = exam.itemCount
    ) > 0L
    Toast.makeText(
        context,
        if (inserted) "Exam result saved. Ready for next scan." else "This student already has a saved exam result.",
        Toast.LENGTH_LONG
    ).show()
    onComplete(inserted)
}

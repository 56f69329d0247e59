/*
 * Records one student's checked answers and score for an exam, linked to the section, student and
 * exam by id.
 */
package com.vallato.app

data class ExamResultItem(
    val id: Long,
    val classSectionId: Long,
    val studentId: Long,
    val examId: Long,
    val rawAnswers: List<String>,
    val score: Int,
    val itemCount: Int,
    val checkedAtMillis: Long
)

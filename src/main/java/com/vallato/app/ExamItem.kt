/*
 * Holds one exam's metadata and answer key, and derives a key for grouping matching exams.
 */
package com.vallato.app

data class ExamItem(
    val id: Long = 0,
    val classSectionId: Long = 0,
    val examCode: String,
    val title: String,
    val subject: String,
    val gradeLevel: String,
    val schoolYear: String,
    val term: String,
    val itemCount: Int,
    val choiceCount: Int,
    val answerKey: List<String>,
    val createdAtMillis: Long
) {
    /**
     * Leaves out id, section, subject, grade level and creation time, so the same exam given to
     * several sections gets one key; an answer key of A, C, B joins with no separator as ACB.
     */
    val groupKey: String
        get() = listOf(
            examCode,
            title,
            schoolYear,
            normalizeTerm(term),
            itemCount,
            choiceCount,
            answerKey.joinToString(separator = "")
        ).joinToString(separator = "|")
}

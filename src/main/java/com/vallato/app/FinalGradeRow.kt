/*
 * Pairs a numbered student with three nullable term grades, a nullable final grade and a status
 * string.
 */
package com.vallato.app

internal data class FinalGradeRow(
    val no: Int,
    val student: Student,
    val term1Grade: Double?,
    val term2Grade: Double?,
    val term3Grade: Double?,
    val finalGrade: Double?,
    val status: String
)

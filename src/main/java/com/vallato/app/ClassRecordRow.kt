/*
 * Holds one student's class record row, with a score and maximum for each component, a final grade
 * and attendance counts.
 */
package com.vallato.app

internal data class ClassRecordRow(
    val student: Student,
    val writtenWorksScore: Int,
    val writtenWorksMax: Int,
    val performanceTaskScore: Int,
    val performanceTaskMax: Int,
    val endTermExamScore: Int,
    val endTermExamMax: Int,
    val finalGrade: Double,
    val present: Int,
    val absent: Int,
    val late: Int,
    val excused: Int
) {
    /**
     * True once any component has a positive maximum, such as writtenWorksMax 20; the scores
     * themselves are not checked.
     */
    val hasAnyScore: Boolean
        get() = writtenWorksMax > 0 || performanceTaskMax > 0 || endTermExamMax > 0
}

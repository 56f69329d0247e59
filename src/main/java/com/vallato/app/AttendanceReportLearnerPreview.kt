/*
 * Pairs a student with status counts and an action string for previews.
 */
package com.vallato.app

data class AttendanceReportLearnerPreview(
    val student: Student,
    val present: Int,
    val absent: Int,
    val late: Int,
    val excused: Int,
    val action: String
)

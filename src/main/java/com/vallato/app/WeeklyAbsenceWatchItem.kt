/*
 * Pairs a student with an absence count and a count of recorded days.
 */
package com.vallato.app

data class WeeklyAbsenceWatchItem(
    val student: Student,
    val absences: Int,
    val recordedDays: Int
)

/*
 * Tallies one student's attendance statuses; attended counts present plus late.
 */
package com.vallato.app

data class AttendanceMonthlySummary(
    val student: Student,
    val present: Int,
    val absent: Int,
    val late: Int,
    val excused: Int,
    val recordedDays: Int
) {
    val attended: Int
        get() = present + late

    /**
     * Integer division truncates, so 7 attended of 9 days gives 77; zero days gives 0.
     */
    val attendancePercent: Int
        get() = if (recordedDays <= 0) 0 else (attended * 100) / recordedDays
}

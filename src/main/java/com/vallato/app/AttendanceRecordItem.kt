/*
 * Stores one student's attendance status and remarks for a section on a date.
 */
package com.vallato.app

data class AttendanceRecordItem(
    val id: Long = 0,
    val classSectionId: Long,
    val studentId: Long,
    val attendanceDate: String,
    val status: String,
    val remarks: String = ""
)

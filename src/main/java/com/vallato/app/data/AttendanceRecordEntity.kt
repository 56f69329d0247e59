package com.vallato.app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One student's status on one date; the date and status are plain text.
 */
@Entity(tableName = "attendance_records")
data class AttendanceRecordEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val classSectionId: Long,
    val studentId: Long,
    val attendanceDate: String,
    val status: String,
    val remarks: String = "",
    val recordedAtMillis: Long
)

/*
 * Holds the header text, summary totals and per-learner rows for one attendance report PDF export
 * as an immutable value, visible only within this file.
 */
package com.vallato.app

import java.util.Date

private data class AttendanceReportPdfExportData(
    val sectionName: String,
    val reportType: String,
    val dateRange: String,
    val generatedAt: Date,
    val recordedDays: Int,
    val totalLearners: Int,
    val totalPresent: Int,
    val totalAbsent: Int,
    val totalLate: Int,
    val totalExcused: Int,
    val rows: List<AttendanceReportLearnerPreview>
)

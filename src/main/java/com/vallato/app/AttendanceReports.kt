package com.vallato.app

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

internal val attendanceStatuses = listOf("Present", "Absent", "Late", "Excused")

private fun attendanceDateFormat() = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }

internal fun todayAttendanceDate(): String = attendanceDateFormat().format(Date())

/**
 * The dates of the report period that holds the given date: its Monday-to-Sunday week, or its
 * month. An unreadable date gives no period.
 */
internal fun attendancePeriod(date: String, mode: AttendanceReportMode): Set<String> {
    val format = attendanceDateFormat()
    val day = runCatching { format.parse(date.trim()) }.getOrNull() ?: return emptySet()
    val calendar = Calendar.getInstance().apply { time = day }
    if (mode == AttendanceReportMode.Weekly) {
        calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7))
        return List(7) { format.format(calendar.time).also { calendar.add(Calendar.DAY_OF_MONTH, 1) } }.toSet()
    }
    calendar.set(Calendar.DAY_OF_MONTH, 1)
    return List(calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
        format.format(calendar.time).also { calendar.add(Calendar.DAY_OF_MONTH, 1) }
    }.toSet()
}

/**
 * One row per student of the section from the records of the period; a student's recorded days
 * are the days with a status for them.
 */
internal fun attendanceSummaries(section: ClassSection, records: List<AttendanceRecordItem>): List<AttendanceMonthlySummary> {
    val byStudent = records.filter { it.classSectionId == section.id }.groupBy { it.studentId }
    return section.students.sortedWith(AttendanceStudentNameComparator(String.CASE_INSENSITIVE_ORDER)).map { student ->
        val own = byStudent[student.id].orEmpty()
        AttendanceMonthlySummary(
            student = student,
            present = own.count { it.status == "Present" },
            absent = own.count { it.status == "Absent" },
            late = own.count { it.status == "Late" },
            excused = own.count { it.status == "Excused" },
            recordedDays = own.map { it.attendanceDate }.distinct().size
        )
    }
}

/**
 * Students with absences in the week, most absences first, then by name.
 */
internal fun weeklyAbsenceWatchList(summaries: List<AttendanceMonthlySummary>): List<WeeklyAbsenceWatchItem> =
    summaries.filter { it.absent > 0 }
        .map { WeeklyAbsenceWatchItem(it.student, it.absent, it.recordedDays) }
        .sortedWith(WeeklyAbsenceThenByStudentName(WeeklyAbsenceDescendingComparator()))

internal fun attendanceLearnerPreview(summary: AttendanceMonthlySummary): AttendanceReportLearnerPreview =
    AttendanceReportLearnerPreview(
        student = summary.student,
        present = summary.present,
        absent = summary.absent,
        late = summary.late,
        excused = summary.excused,
        action = when {
            summary.absent >= 3 -> "Talk with the parent or guardian"
            summary.absent > 0 -> "Follow up on absences"
            summary.late > 0 -> "Remind about punctuality"
            else -> "No action needed"
        }
    )

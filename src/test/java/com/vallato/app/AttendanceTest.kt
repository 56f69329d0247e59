/*
 * Takes attendance through the UI for two days in the section Grade 10 - Mabini, then reads its
 * summary and weekly reports. It also checks attendanceSummaries and attendancePeriod directly.
 * Students are visited one at a time with Next, and a student left unmarked on the first day is
 * saved as Absent.
 */
package com.vallato.app

import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class AttendanceTest : AppTest() {
    /**
     * Clicks the button tagged with the student code and status, then waits until some line shows
     * that status, so the next step sees the mark applied.
     */
    private fun mark(code: String, status: String) {
        rule.onNodeWithTag("attendance-$code-$status").performScrollTo().performClick()
        waitFor(": $status")
    }

    @Test
    fun takeTwoDaysAndReadTheSummaries() {
        waitFor("SY 2026-2027")
        click("Check Attendance")
        click("Grade 10 - Mabini (3 students)")
        type("Date", "2026-12-07")
        click("Next")
        mark("0236", "Late")
        click("Next")
        mark("0235", "Present")
        click("Next")
        waitFor("Reyes, Patricia: Unmarked")
        click("Save attendance")
        waitFor("Attendance for 2026-12-07 saved.")
        val statuses = runBlocking { dao.getAllAttendanceRecords() }.associate { it.studentId to it.status }
        // Statuses are read in getAllStudents order, so the third student, Reyes, who was left
        // unmarked, was stored as Absent.
        assertEquals(listOf("Present", "Late", "Absent"), runBlocking { dao.getAllStudents() }.map { statuses[it.id] })

        click("Start over")
        type("Date", "2026-12-08")
        click("Next")
        click("All present")
        waitFor("Santos, Miguel: Present")
        click("Next")
        mark("0237", "Absent")
        // A second mark for the same student replaces the first, so Reyes ends the day Excused.
        mark("0237", "Excused")
        click("Next")
        click("Save attendance")
        waitFor("Attendance for 2026-12-08 saved.")

        click("Reports")
        click("Open summary")
        // Present and late both count as attended: Reyes has 0 of 2 days, or 0%, and Santos has 1
        // present plus 1 late of 2 days, or 100%.
        waitFor("Reyes, Patricia: present 0, absent 1, late 0, excused 1, 2 days, 0%")
        waitFor("Santos, Miguel: present 1, absent 0, late 1, excused 0, 2 days, 100%")
        click("Weekly")
        // Excused days are not counted as absences, so Reyes has 1 of 2.
        waitFor("Reyes, Patricia: 1 of 2 days absent")
        waitFor("Reyes, Patricia: Follow up on absences")
        // 2026-12-14 falls in the next week, which has no saved days.
        type("Date", "2026-12-14")
        waitFor("No absences this week.")
    }

    @Test
    fun summaryRules() {
        val student = Student(id = 1, classSectionId = 1, code = "1", name = "A")
        val section = ClassSection(1, "S", "G", "Sub", "Sub", "English", listOf(student))
        val records = listOf("Present", "Late", "Absent", "Excused").mapIndexed { day, status ->
            AttendanceRecordItem(classSectionId = 1, studentId = 1, attendanceDate = "2026-12-0${day + 1}", status = status)
        }
        val summary = attendanceSummaries(section, records).single()
        // There is one day of each status, so present plus late gives 2 attended of 4 recorded
        // days, or 50%.
        assertEquals(listOf(1, 1, 1, 1, 4, 2, 50), listOf(summary.present, summary.late, summary.absent, summary.excused, summary.recordedDays, summary.attended, summary.attendancePercent))
        // With no records the percent is 0.
        assertEquals(0, attendanceSummaries(section, emptyList()).single().attendancePercent)
        // Monday 2026-12-07 to Sunday 2026-12-13 is the week of Sunday the 13th.
        assertEquals(setOf("2026-12-07", "2026-12-13"), attendancePeriod("2026-12-13", AttendanceReportMode.Weekly).let { setOf(it.min(), it.max()) })
        // The monthly period of 2026-12-13 holds all 31 days of December.
        assertEquals(31, attendancePeriod("2026-12-13", AttendanceReportMode.Monthly).size)
    }
}

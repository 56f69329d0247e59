/*
 * Lists the attendance screen modes, each carrying its display label.
 */
package com.vallato.app

enum class AttendanceMode(val label: String) {
    TakeAttendance("Take Attendance"),
    Reports("Reports")
}

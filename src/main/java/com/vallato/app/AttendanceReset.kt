/*
 * Returns the attendance flow to taking attendance at its date step by writing both shared states.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState

fun resetAttendanceToStart(
    attendanceMode: MutableState<String>,
    attendanceStep: MutableState<AttendanceStep>,
) {
    attendanceMode.value = AttendanceMode.TakeAttendance.label
    attendanceStep.value = AttendanceStep.Date
}

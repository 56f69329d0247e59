/*
 * Saves one student's attendance status in a class section for the date held in the selected-date
 * state.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState

import com.vallato.app.data.VallaToRepository

internal suspend fun saveAttendanceForStudent(
    repository: VallaToRepository,
    classSection: ClassSection,
    student: Student,
    status: String,
    selectedAttendanceDate: MutableState<String>
) {
    // The date is read from the shared state when this call runs.
    repository.saveAttendanceStatus(
        classSectionId = classSection.id,
        studentId = student.id,
        attendanceDate = selectedAttendanceDate.value,
        status = status
    )
}

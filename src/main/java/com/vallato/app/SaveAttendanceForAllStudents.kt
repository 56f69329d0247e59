/*
 * Saves one attendance status for every student in a class section on the currently selected date.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState

import com.vallato.app.data.VallaToRepository

internal suspend fun saveAttendanceForAllStudents(
    classSection: ClassSection,
    repository: VallaToRepository,
    status: String,
    selectedAttendanceDate: MutableState<String>
) {
    // One repository call per student, in list order; an empty class saves nothing.
    classSection.students.forEach { student ->
        repository.saveAttendanceStatus(
            classSectionId = classSection.id,
            studentId = student.id,
            attendanceDate = selectedAttendanceDate.value,
            status = status
        )
    }
}

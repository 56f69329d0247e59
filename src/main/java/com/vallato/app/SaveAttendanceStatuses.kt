/*
 * Saves one attendance status per student of the class section through the repository, for the
 * attendance date read from the selected-date state, one student at a time.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.VallaToRepository

internal suspend fun saveAttendanceStatuses(
    classSection: ClassSection,
    repository: VallaToRepository,
    recordByStudentId: Map<Long, AttendanceRecordItem>,
selectedAttendanceDate: MutableState<String>
) {
    classSection.students.forEach { student ->
        val attendanceDate = readSelectedAttendanceDate(selectedAttendanceDate)
        // A student with no entry in the map is saved as "Absent".
        val status = recordByStudentId[student.id]?.status ?: "Absent"
        repository.saveAttendanceStatus(
            classSectionId = classSection.id,
            studentId = student.id,
            attendanceDate = attendanceDate,
            status = status
        )
    }
}

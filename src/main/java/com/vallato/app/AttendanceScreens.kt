package com.vallato.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.vallato.app.data.VallaToRepository
import kotlinx.coroutines.launch

/**
 * Check Attendance: the sections, by name; one opens Attendance for it.
 */
@Composable
internal fun AttendancePickerScreen(
    classes: List<ClassSection>,
    selectedClassIndex: MutableState<Int>,
    attendanceMode: MutableState<String>,
    attendanceStep: MutableState<AttendanceStep>,
    screen: MutableState<Screen>
) {
    classes.sortedWith(SectionNameOrderComparator()).forEach { section ->
        Button(onClick = {
            selectedClassIndex.value = classes.indexOf(section)
            resetAttendanceToStart(attendanceMode, attendanceStep)
            setScreen(screen, Screen.Attendance)
        }, modifier = Modifier.fillMaxWidth()) { Text("${section.name} (${section.students.size} students)") }
    }
}

/**
 * The step after the current one; a Male or Female step without students is skipped.
 */
private fun nextAttendanceStep(step: AttendanceStep, section: ClassSection): AttendanceStep {
    var next = AttendanceStep.entries[(step.ordinal + 1).coerceAtMost(AttendanceStep.entries.lastIndex)]
    while ((next == AttendanceStep.Male || next == AttendanceStep.Female) && section.students.none { it.sex == next.label }) {
        next = AttendanceStep.entries[next.ordinal + 1]
    }
    return next
}

@Composable
internal fun AttendanceScreen(
    repository: VallaToRepository,
    section: ClassSection,
    attendanceMode: MutableState<String>,
    attendanceStep: MutableState<AttendanceStep>,
    selectedAttendanceDate: MutableState<String>,
    screen: MutableState<Screen>
) {
    val scope = rememberCoroutineScope()
    Text(section.name, style = MaterialTheme.typography.titleMedium)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        AttendanceMode.entries.forEach { mode ->
            FilterChip(selected = attendanceMode.value == mode.label, onClick = { attendanceMode.value = mode.label }, label = { Text(mode.label) })
        }
    }
    if (attendanceMode.value == AttendanceMode.Reports.label) {
        OutlinedTextField(
            value = selectedAttendanceDate.value,
            onValueChange = { selectedAttendanceDate.value = it },
            label = { Text("Date") }
        )
        Button(onClick = { setScreen(screen, Screen.AttendanceSummary) }) { Text("Open summary") }
        return
    }
    val date = selectedAttendanceDate.value
    val dayRecords = remember(section.id, date) { repository.observeAttendanceForClassDate(section.id, date) }
        .collectAsState(initial = emptyList()).value.map { it.toUiModel() }
    val recordByStudentId = dayRecords.associateBy { it.studentId }
    Text("Step: ${attendanceStep.value.label}")
    when (attendanceStep.value) {
        AttendanceStep.Date -> OutlinedTextField(
            value = date,
            onValueChange = { selectedAttendanceDate.value = it },
            label = { Text("Date") }
        )
        AttendanceStep.Male, AttendanceStep.Female -> {
            val students = section.students.filter { it.sex == attendanceStep.value.label }
                .sortedWith(AttendanceStudentNameComparator(String.CASE_INSENSITIVE_ORDER))
            OutlinedButton(onClick = {
                scope.launch { saveAttendanceForAllStudents(section.copy(students = students), repository, "Present", selectedAttendanceDate) }
            }) { Text("All present") }
            students.forEach { student ->
                Text("${student.name}: ${recordByStudentId[student.id]?.status ?: "Unmarked"}")
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    attendanceStatuses.forEach { status ->
                        FilterChip(
                            selected = recordByStudentId[student.id]?.status == status,
                            onClick = { scope.launch { saveAttendanceForStudent(repository, section, student, status, selectedAttendanceDate) } },
                            label = { Text(status) },
                            modifier = Modifier.testTag("attendance-${student.code}-$status")
                        )
                    }
                }
            }
        }
        AttendanceStep.Review -> {
            section.students.sortedWith(AttendanceStudentNameComparator(String.CASE_INSENSITIVE_ORDER)).forEach { student ->
                Text("${student.name}: ${recordByStudentId[student.id]?.status ?: "Unmarked (saved as Absent)"}")
            }
            Button(onClick = {
                scope.launch {
                    saveAttendanceStatuses(section, repository, recordByStudentId, selectedAttendanceDate)
                    attendanceStep.value = AttendanceStep.Done
                }
            }) { Text("Save attendance") }
        }
        AttendanceStep.Done -> {
            Text("Attendance for $date saved.")
            Button(onClick = { resetAttendanceToStart(attendanceMode, attendanceStep) }) { Text("Start over") }
        }
    }
    if (attendanceStep.value != AttendanceStep.Review && attendanceStep.value != AttendanceStep.Done) {
        Button(onClick = { attendanceStep.value = nextAttendanceStep(attendanceStep.value, section) }) { Text("Next") }
    }
}

/**
 * Weekly or monthly report of one section around the chosen date.
 */
@Composable
internal fun AttendanceSummaryScreen(
    section: ClassSection,
    allAttendanceRecords: List<AttendanceRecordItem>,
    selectedAttendanceDate: MutableState<String>,
    reportMode: MutableState<AttendanceReportMode>
) {
    Text(section.name, style = MaterialTheme.typography.titleMedium)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        AttendanceReportMode.entries.forEach { mode ->
            FilterChip(selected = reportMode.value == mode, onClick = { reportMode.value = mode }, label = { Text(mode.label) })
        }
    }
    OutlinedTextField(value = selectedAttendanceDate.value, onValueChange = { selectedAttendanceDate.value = it }, label = { Text("Date") })
    val period = attendancePeriod(selectedAttendanceDate.value, reportMode.value)
    val summaries = attendanceSummaries(section, allAttendanceRecords.filter { it.attendanceDate in period })
    Text("${reportMode.value.label} summary", style = MaterialTheme.typography.titleMedium)
    summaries.forEach {
        Text("${it.student.name}: present ${it.present}, absent ${it.absent}, late ${it.late}, excused ${it.excused}, ${it.recordedDays} days, ${it.attendancePercent}%")
    }
    if (reportMode.value == AttendanceReportMode.Weekly) {
        Text("Absence watch list", style = MaterialTheme.typography.titleMedium)
        val watchList = weeklyAbsenceWatchList(summaries)
        if (watchList.isEmpty()) Text("No absences this week.")
        watchList.forEach { Text("${it.student.name}: ${it.absences} of ${it.recordedDays} days absent") }
    }
    Text("Learners", style = MaterialTheme.typography.titleMedium)
    summaries.map { attendanceLearnerPreview(it) }.forEach { Text("${it.student.name}: ${it.action}") }
}

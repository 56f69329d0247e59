package com.vallato.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.vallato.app.data.VallaToRepository
import kotlinx.coroutines.launch

/**
 * Whether a student's output for an activity can still be checked.
 */
internal fun outputStatus(studentId: Long, activityId: Long, pendingChecks: List<PendingCheckItem>, results: List<CheckingResultItem>): OutputStatus =
    when {
        results.any { it.studentId == studentId && it.activityId == activityId } -> OutputStatus.Approved
        pendingChecks.any { it.studentId == studentId && it.activityId == activityId } -> OutputStatus.Pending
        else -> OutputStatus.Ready
    }

/**
 * The mock scanner's reading: the student of the code and the activity of that code in the
 * student's section.
 */
internal fun scanIdentityMatch(
    studentCode: String,
    activityCode: String,
    classes: List<ClassSection>,
    activities: List<ActivityItem>,
    pendingChecks: List<PendingCheckItem>,
    results: List<CheckingResultItem>
): ScanIdentityMatch {
    if (studentCode.isBlank() || activityCode.isBlank()) {
        return ScanIdentityMatch(statusTitle = "Enter the codes", statusMessage = "Type the student and activity codes on the sheet.", ready = false)
    }
    val section = classes.find { section -> section.students.any { it.code == studentCode.trim() } }
    val student = section?.students?.first { it.code == studentCode.trim() }
        ?: return ScanIdentityMatch(statusTitle = "Student not found", statusMessage = "No student has the code ${studentCode.trim()}.", ready = false)
    val activity = activities.find { it.classSectionId == section.id && it.activityCode == activityCode.trim() }
        ?: return ScanIdentityMatch(student, section, null, "Activity not found", "${section.name} has no activity ${activityCode.trim()}.", false)
    val status = outputStatus(student.id, activity.id, pendingChecks, results)
    return ScanIdentityMatch(student, section, activity, status.title, status.message, status == OutputStatus.Ready)
}

/**
 * The teacher scores each rubric criterion (0 to its points) with a reason; that, with the notes
 * and feedback, is the suggested grade. An activity without a rubric is scored as a whole.
 */
@Composable
private fun rubricScoring(activity: ActivityItem): SuggestedGrade {
    val criteria = activity.rubricCriteria.ifEmpty { listOf(RubricCriterion("Score", activity.maxScore)) }
    val scores = remember(activity.id) { criteria.map { mutableStateOf("") } }
    val reasons = remember(activity.id) { criteria.map { mutableStateOf("") } }
    val notes = remember(activity.id) { mutableStateOf("") }
    val feedback = remember(activity.id) { mutableStateOf("") }
    Text("Rubric", style = MaterialTheme.typography.titleMedium)
    criteria.forEachIndexed { index, criterion ->
        Text("${criterion.name} (0-${criterion.points})")
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(scores[index].value, { scores[index].value = it }, label = { Text("${criterion.name} score") }, modifier = Modifier.width(120.dp))
            OutlinedTextField(reasons[index].value, { reasons[index].value = it }, label = { Text("${criterion.name} reason") }, modifier = Modifier.width(180.dp))
        }
    }
    TextInput("Teacher notes", notes)
    TextInput("Feedback", feedback)
    val breakdown = criteria.mapIndexed { index, criterion ->
        RubricScore(criterion.name, (scores[index].value.trim().toIntOrNull() ?: 0).coerceIn(0, criterion.points), criterion.points, reasons[index].value.trim())
    }
    val grade = SuggestedGrade(breakdown.sumOf { it.score }, activity.maxScore, breakdown, notes.value.trim(), feedback.value.trim(), "Teacher input")
    Text("Suggested score: ${grade.suggestedScore} / ${grade.maxScore}")
    return grade
}

@Composable
internal fun ManualCheckScreen(
    repository: VallaToRepository,
    classes: List<ClassSection>,
    activities: List<ActivityItem>,
    pendingChecks: List<PendingCheckItem>,
    results: List<CheckingResultItem>,
    selectedManualActivityGroupKey: MutableState<String?>,
    selectedPendingCheckId: MutableState<Long?>,
    manualDraft: MutableState<ManualCheckDraft?>,
    suggestedGrade: MutableState<SuggestedGrade?>,
    screen: MutableState<Screen>
) {
    val scope = rememberCoroutineScope()
    val sectionId = remember { mutableStateOf<Long?>(null) }
    val studentId = remember { mutableStateOf<Long?>(null) }
    val answer = remember { mutableStateOf("") }
    Text("Activity", style = MaterialTheme.typography.titleMedium)
    val groups = activities.groupBy { it.groupKey }
    groups.forEach { (groupKey, group) ->
        FilterChip(
            selected = selectedManualActivityGroupKey.value == groupKey,
            onClick = { selectedManualActivityGroupKey.value = groupKey },
            label = { Text("${group.first().activityCode} ${group.first().title}") }
        )
    }
    val group = groups[selectedManualActivityGroupKey.value] ?: return
    Text("Section", style = MaterialTheme.typography.titleMedium)
    group.mapNotNull { activity -> classes.find { it.id == activity.classSectionId } }.sortedWith(SectionNameOrderComparator()).forEach { section ->
        FilterChip(selected = sectionId.value == section.id, onClick = { sectionId.value = section.id }, label = { Text(section.name) })
    }
    val section = classes.find { it.id == sectionId.value && group.any { activity -> activity.classSectionId == it.id } } ?: return
    val activity = group.first { it.classSectionId == section.id }
    Text("Student", style = MaterialTheme.typography.titleMedium)
    section.students.sortedWith(StudentNameComparator(String.CASE_INSENSITIVE_ORDER)).forEach { student ->
        FilterChip(selected = studentId.value == student.id, onClick = { studentId.value = student.id }, label = { Text(student.name) })
    }
    val student = section.students.find { it.id == studentId.value } ?: return
    val status = outputStatus(student.id, activity.id, pendingChecks, results)
    Text(status.title, style = MaterialTheme.typography.titleMedium)
    Text(status.message)
    activity.questions.forEach { Text("${it.code}. ${it.prompt}") }
    TextInput("Student answer", answer)
    val grade = rubricScoring(activity)
    val draft = ManualCheckDraft(section, student, activity, answer.value.trim())
    val ready = status == OutputStatus.Ready && draft.answer.isNotEmpty()
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedButton(onClick = {
            scope.launch { addManualPendingCheck(repository, draft, grade, false, selectedPendingCheckId, screen) }
        }, enabled = ready) { Text("Save to Pending Checks") }
        OutlinedButton(onClick = {
            scope.launch { addManualPendingCheck(repository, draft, grade, true, selectedPendingCheckId, screen) }
        }, enabled = ready) { Text("Save and review") }
    }
    Button(onClick = {
        manualDraft.value = draft
        suggestedGrade.value = grade
        setScreen(screen, Screen.SuggestedResult)
    }, enabled = ready) { Text("Review now") }
}

/**
 * The teacher's final score, penmanship and feedback for a suggested grade.
 */
@Composable
private fun approvalInputs(key: Any, suggestedScore: Int, maxScore: Int, notes: String, feedback: String): ApprovedGrade? {
    val finalScore = remember(key) { mutableStateOf(suggestedScore.toString()) }
    val penmanshipPoints = remember(key) { mutableStateOf("0") }
    val penmanshipFeedback = remember(key) { mutableStateOf("") }
    val teacherNotes = remember(key) { mutableStateOf(notes) }
    val studentFeedback = remember(key) { mutableStateOf(feedback) }
    TextInput("Final score (of $maxScore)", finalScore)
    TextInput("Penmanship points", penmanshipPoints)
    TextInput("Penmanship feedback", penmanshipFeedback)
    TextInput("Teacher notes", teacherNotes)
    TextInput("Student feedback", studentFeedback)
    val score = finalScore.value.trim().toIntOrNull()?.takeIf { it in 0..maxScore } ?: return null
    val penmanship = penmanshipPoints.value.trim().toIntOrNull() ?: return null
    return ApprovedGrade(score, teacherNotes.value.trim(), studentFeedback.value.trim(), penmanship, penmanshipFeedback.value.trim())
}

@Composable
internal fun SuggestedResultScreen(repository: VallaToRepository, draft: ManualCheckDraft, grade: SuggestedGrade, screen: MutableState<Screen>) {
    val scope = rememberCoroutineScope()
    Text("${draft.student.name}, ${draft.classSection.name}", style = MaterialTheme.typography.titleMedium)
    Text("${draft.activity.activityCode} ${draft.activity.title}")
    Text(draft.answer)
    Text("Suggested score: ${grade.suggestedScore} / ${grade.maxScore} (${grade.confidence})")
    grade.breakdown.forEach { Text("${it.criterion}: ${it.score}/${it.max} ${it.reason}") }
    val approved = approvalInputs(draft, grade.suggestedScore, grade.maxScore, grade.teacherNotes, grade.studentFeedback)
    Button(onClick = { scope.launch { addApprovedResult(repository, draft, grade, approved!!, screen) } }, enabled = approved != null) {
        Text("Approve")
    }
}

/**
 * A mock scanner: the teacher types what the sheet shows.
 */
@Composable
internal fun ScanAnswerSheetScreen(
    repository: VallaToRepository,
    classes: List<ClassSection>,
    activities: List<ActivityItem>,
    pendingChecks: List<PendingCheckItem>,
    results: List<CheckingResultItem>,
    selectedPendingCheckId: MutableState<Long?>,
    screen: MutableState<Screen>
) {
    val scope = rememberCoroutineScope()
    val studentCode = remember { mutableStateOf("") }
    val activityCode = remember { mutableStateOf("") }
    val answer = remember { mutableStateOf("") }
    TextInput("Student code", studentCode)
    TextInput("Activity code", activityCode)
    val match = scanIdentityMatch(studentCode.value, activityCode.value, classes, activities, pendingChecks, results)
    Text(match.statusTitle, style = MaterialTheme.typography.titleMedium)
    Text(match.statusMessage)
    val activity = match.activity ?: return
    TextInput("Answer text", answer)
    val grade = rubricScoring(activity)
    val draft = ManualCheckDraft(match.classSection!!, match.student!!, activity, answer.value.trim())
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        listOf(false to "Save to Pending Checks", true to "Save and review").forEach { (reviewNow, label) ->
            OutlinedButton(onClick = {
                scope.launch {
                    addMockScanPendingCheck(repository, draft, grade, reviewNow, selectedPendingCheckId, screen)
                    studentCode.value = ""
                    answer.value = ""
                }
            }, enabled = match.ready && draft.answer.isNotEmpty()) { Text(label) }
        }
    }
}

@Composable
internal fun PendingReviewScreen(
    repository: VallaToRepository,
    pendingChecks: List<PendingCheckItem>,
    selectedPendingCheckId: MutableState<Long?>,
    selectedManualActivityGroupKey: MutableState<String?>,
    screen: MutableState<Screen>
) {
    val scope = rememberCoroutineScope()
    if (pendingChecks.isEmpty()) Text("No pending checks.")
    pendingChecks.forEach { check ->
        FilterChip(
            selected = selectedPendingCheckId.value == check.id,
            onClick = { setSelectedPendingCheckId(selectedPendingCheckId, check.id) },
            label = { Text("${check.studentName}: ${check.activityCode} ${check.activityTitle} (${check.sourceType})") },
            modifier = Modifier.fillMaxWidth()
        )
    }
    val check = pendingChecks.find { it.id == selectedPendingCheckId.value } ?: return
    Text("${check.studentCode} ${check.studentName}, ${check.className}", style = MaterialTheme.typography.titleMedium)
    Text(check.extractedAnswer)
    Text("Suggested score: ${check.suggestedScore} / ${check.maxScore} (${check.scanQuality})")
    check.rubricBreakdown.forEach { Text("${it.criterion}: ${it.score}/${it.max} ${it.reason}") }
    val approved = approvalInputs(check.id, check.suggestedScore, check.maxScore, check.teacherNotes, check.studentFeedback)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Button(onClick = {
            scope.launch { approvePendingCheckAndNavigate(repository, check, approved!!, selectedPendingCheckId, selectedManualActivityGroupKey, screen) }
        }, enabled = approved != null) { Text("Approve") }
        OutlinedButton(onClick = {
            scope.launch { deletePendingCheckAndNavigate(repository, check, selectedPendingCheckId, selectedManualActivityGroupKey, screen) }
        }) { Text("Delete") }
    }
}

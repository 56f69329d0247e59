/*
 * Provides the exam screens: the exam list, creating one exam for several classes, editing the
 * shared answer key, entering a sheet by hand, and viewing results and item analysis. An exam
 * given to several classes is one ExamItem per class sharing a groupKey. Screens receive that
 * group and take shared fields such as code, title and key from its first item. The list stores
 * the chosen group key and the result list stores a result id before switching screens, and the
 * later screens find their data from those. Scores come from scoreExamAnswers and sheet identity
 * from examScanIdentityMatch.
 */
package com.vallato.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.vallato.app.data.VallaToRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One row of choices per item; tapping the marked choice again leaves the item blank.
 */
@Composable
private fun ChoiceRows(tag: String, choices: SnapshotStateList<String>, choiceCount: Int) {
    // The number of rows follows the list's size, so callers size the list to the exam's item
    // count.
    choices.indices.forEach { index ->
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("${index + 1}.")
            // Test tags take the form key-3-B for the third item's choice B.
            examChoices(choiceCount).forEach { choice ->
                FilterChip(
                    selected = choices[index] == choice,
                    onClick = { choices[index] = if (choices[index] == choice) "" else choice },
                    label = { Text(choice) },
                    modifier = Modifier.testTag("$tag-${index + 1}-$choice")
                )
            }
        }
    }
}

/**
 * Returns the names of the classes taking the group's exams, sorted and joined. An exam whose
 * class is not in classes is left out.
 */
private fun sectionNames(group: List<ExamItem>, classes: List<ClassSection>): String =
    group.mapNotNull { exam -> classes.find { it.id == exam.classSectionId }?.name }.sorted().joinToString(", ")

@Composable
internal fun ExamsScreen(exams: List<ExamItem>, classes: List<ClassSection>, selectedExamGroupKey: MutableState<String?>, screen: MutableState<Screen>) {
    Button(onClick = { setScreen(screen, Screen.AddExam) }) { Text("Add Exam") }
    if (exams.isEmpty()) Text("No exams yet.")
    // groupBy keeps the order in which each group key first appears. The first exam of each group
    // supplies the code, title and counts shown.
    exams.groupBy { it.groupKey }.forEach { (groupKey, group) ->
        val exam = group.first()
        OutlinedButton(onClick = {
            selectedExamGroupKey.value = groupKey
            setScreen(screen, Screen.ExamDetail)
        }, modifier = Modifier.fillMaxWidth()) {
            Text("${exam.examCode} ${exam.title}: ${exam.itemCount} items, ${exam.choiceCount} choices, ${sectionNames(group, classes)}")
        }
    }
}

@Composable
internal fun AddExamScreen(
    repository: VallaToRepository,
    classes: List<ClassSection>,
    currentSchoolYear: String,
    currentTerm: String,
    screen: MutableState<Screen>
) {
    val scope = rememberCoroutineScope()
    val code = remember { mutableStateOf("") }
    val title = remember { mutableStateOf("") }
    val itemCount = remember { mutableStateOf("") }
    val choiceCount = remember { mutableStateOf("4") }
    val answerKey = remember { mutableStateListOf<String>() }
    val selected = remember { mutableStateListOf<Long>() }
    val error = remember { mutableStateOf<String?>(null) }
    // The item count is clamped to 0..100, and blank or non-numeric text gives 0. Choices clamp to
    // 2..26, the letters A to Z, and default to 4. Example: "150" items gives 100, and "1" choice
    // gives 2.
    val items = itemCount.value.trim().toIntOrNull()?.coerceIn(0, 100) ?: 0
    val choices = choiceCount.value.trim().toIntOrNull()?.coerceIn(2, 26) ?: 4
    // The list is resized during composition. New items are padded with blanks and removals come
    // only from the end, so keys chosen for earlier items survive a change of item count.
    while (answerKey.size < items) answerKey.add("")
    while (answerKey.size > items) answerKey.removeAt(answerKey.lastIndex)
    Text("$currentSchoolYear ${normalizeTerm(currentTerm)}")
    TextInput("Exam code", code)
    TextInput("Title", title)
    TextInput("Number of items", itemCount)
    TextInput("Number of choices", choiceCount)
    Text("Answer key", style = MaterialTheme.typography.titleMedium)
    ChoiceRows("key", answerKey, choices)
    Text("Classes", style = MaterialTheme.typography.titleMedium)
    SectionChoices(classes, selected)
    error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    // The button is enabled only with a code, a title, at least one item, every key chosen and at
    // least one class selected.
    Button(
        onClick = {
            error.value = null
            scope.launch {
                // Any failure is shown as the duplicate exam-code message.
                runCatching {
                    addExamForSelectedClasses(
                        repository, classes.filter { it.id in selected }, code.value.trim(), title.value.trim(), currentSchoolYear,
                        normalizeTerm(currentTerm), items, choices, answerKey.toList().toExamAnswerKeyConfig(), screen
                    )
                }.onFailure { error.value = "Exam code ${code.value.trim()} is already used in a chosen class." }
            }
        },
        enabled = code.value.isNotBlank() && title.value.isNotBlank() && items > 0 && answerKey.none { it.isEmpty() } && selected.isNotEmpty()
    ) { Text("Save exam") }
}

@Composable
internal fun ExamDetailScreen(group: List<ExamItem>, classes: List<ClassSection>, screen: MutableState<Screen>) {
    val exam = group.first()
    Text("${exam.examCode} ${exam.title}", style = MaterialTheme.typography.titleMedium)
    Text("${exam.itemCount} items, ${exam.choiceCount} choices, ${exam.schoolYear} ${exam.term}")
    Text(sectionNames(group, classes))
    listOf("Edit Answer Key" to Screen.EditExamKey, "Scan Exam" to Screen.ScanExam, "Exam Results" to Screen.ExamResults, "Item Analysis" to Screen.ExamAnalysis)
        .forEach { (label, target) -> Button(onClick = { setScreen(screen, target) }, modifier = Modifier.fillMaxWidth()) { Text(label) } }
}

/**
 * Saving the key rescores every checked sheet of the group against it. The save runs in the app's
 * scope: the group's key changes with the answer key, so this screen leaves before the save ends.
 */
@Composable
internal fun EditExamKeyScreen(
    repository: VallaToRepository,
    group: List<ExamItem>,
    examResults: List<ExamResultItem>,
    selectedExamGroupKey: MutableState<String?>,
    screen: MutableState<Screen>,
    appScope: CoroutineScope
) {
    val exam = group.first()
    // Keyed on the group key, so the editable copy reloads when another group is shown.
    val answerKey = remember(exam.groupKey) { mutableStateListOf<String>().apply { addAll(exam.answerKey) } }
    ChoiceRows("key", answerKey, exam.choiceCount)
    // New scores are computed here from the results passed in, one per result id in the group,
    // before the save starts. The selected group key is moved to the key the group will have after
    // the change, so the selection still finds it.
    Button(
        onClick = {
            val newKey = answerKey.toList()
            val examIds = group.map { it.id }
            val rescored = examResults.filter { it.examId in examIds }.associate { it.id to scoreExamAnswers(it.rawAnswers, newKey) }
            selectedExamGroupKey.value = exam.copy(answerKey = newKey).groupKey
            appScope.launch { updateExamAnswerKeyAndShow(repository, examIds, newKey.toExamAnswerKeyConfig(), rescored, screen) }
        },
        enabled = answerKey.none { it.isEmpty() }
    ) { Text("Save answer key") }
}

/**
 * The camera is a device: the teacher gives the student code and the choice marked on each item.
 */
@Composable
internal fun ScanExamScreen(
    repository: VallaToRepository,
    group: List<ExamItem>,
    classes: List<ClassSection>,
    examResults: List<ExamResultItem>
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val exam = group.first()
    val studentCode = remember { mutableStateOf("") }
    // Answers start blank, one per item, and reset when the group changes. The student code is not
    // keyed and is kept.
    val answers = remember(exam.groupKey) { mutableStateListOf<String>().apply { repeat(exam.itemCount) { add("") } } }
    // The match and the score are recomputed on each recomposition, so the status text and the
    // Save button follow every typed character and tapped choice.
    val match = examScanIdentityMatch(studentCode.value, group, classes, examResults)
    TextInput("Student code", studentCode)
    Text(match.statusTitle, style = MaterialTheme.typography.titleMedium)
    Text(match.statusMessage)
    ChoiceRows("answer", answers, exam.choiceCount)
    val score = scoreExamAnswers(answers, exam.answerKey)
    Text("Score: $score / ${exam.itemCount}")
    Button(
        onClick = {
            val student = match.student ?: return@Button
            val section = match.classSection ?: return@Button
            val copy = match.exam ?: return@Button
            // Main, so its toast is shown on the main thread whichever thread the insert resumes on.
            scope.launch(Dispatchers.Main) {
                // After an insert succeeds, the code and every answer are cleared for the next
                // sheet; the answer list keeps its size.
                saveExamResult(repository, section, student, copy, answers.toList(), score, context) { inserted ->
                    if (inserted) {
                        studentCode.value = ""
                        answers.indices.forEach { answers[it] = "" }
                    }
                }
            }
        },
        enabled = match.ready
    ) { Text("Save result") }
}

@Composable
internal fun ExamResultsScreen(
    group: List<ExamItem>,
    classes: List<ClassSection>,
    examResults: List<ExamResultItem>,
    selectedExamResultId: MutableState<Long?>,
    screen: MutableState<Screen>
) {
    val students = classes.flatMap { it.students }.associateBy { it.id }
    val results = examResults.filter { result -> group.any { it.id == result.examId } }
    if (results.isEmpty()) Text("No checked sheets yet.")
    // Students are looked up by id across all classes. A result whose student is not found has a
    // null name, which sorts before any name.
    results.sortedBy { students[it.studentId]?.name }.forEach { result ->
        OutlinedButton(onClick = {
            selectedExamResultId.value = result.id
            setScreen(screen, Screen.ExamResultDetail)
        }, modifier = Modifier.fillMaxWidth()) { Text("${students[result.studentId]?.name}: ${result.score} / ${result.itemCount}") }
    }
}

@Suppress("UNCHECKED_CAST")
@Composable
internal fun ExamResultDetailScreen(
    group: List<ExamItem>,
    classes: List<ClassSection>,
    result: ExamResultItem,
    screen: MutableState<Screen>
) {
    // Nothing is drawn when the result's class, student or exam cannot be found.
    val section = classes.find { it.id == result.classSectionId } ?: return
    val student = section.students.find { it.id == result.studentId } ?: return
    val exam = group.find { it.id == result.examId } ?: return
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = ExamResultDetailLambda({ setScreen(screen, Screen.ExamResults) }, result, student, section, exam)
            as @Composable ColumnScope.() -> Unit
    )
}

@Composable
internal fun ExamAnalysisScreen(group: List<ExamItem>, examResults: List<ExamResultItem>) {
    val exam = group.first()
    // Only results of this group's exams are counted, so the sheet count and the analysis cover
    // all its classes together.
    val results = examResults.filter { result -> group.any { it.id == result.examId } }
    Text("${exam.examCode} ${exam.title}: ${results.size} sheets", style = MaterialTheme.typography.titleMedium)
    examItemAnalysis(exam, results).forEach { item ->
        Text(
            "Item ${item.itemNumber}: key ${item.correctAnswer}, ${item.correctCount} correct, ${item.incorrectCount} wrong, " +
                "${item.percentCorrect}%, most common wrong ${item.mostCommonWrongAnswer ?: "-"}, blanks ${item.blankCount}"
        )
        // Every choice letter of the exam is listed with its count, including letters no sheet
        // marked, as in "A: 3  B: 0  C: 1  D: 0".
        Text(item.choiceCounts.entries.joinToString("  ") { "${it.key}: ${it.value}" }, style = MaterialTheme.typography.bodySmall)
    }
}

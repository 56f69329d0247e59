/*
 * Compose screens for the class record. ClassRecordScreen edits a section's term weights and lists
 * term and final grades; LearnerRecordSectionsScreen leads to LearnerRecordStudentsScreen's tabs
 * and on to LearnerRecordCardScreen for one learner. The screens share the caller's MutableStates
 * for section index, school year, term, active setup, selected student and screen, and they move
 * between screens with setScreen. termSetup loads the setup into the shared state, and nothing
 * below it is drawn until that setup matches the shown section and term. Saves run in coroutines
 * through the repository.
 */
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.vallato.app.data.VallaToRepository
import kotlinx.coroutines.launch
import java.text.DateFormat
import java.util.Date

/**
 * The three terms of the final grade, in order; the final grades read each term's setup with
 * getValue, so the loaded map must hold every one of these keys.
 */
private val finalGradeTerms = listOf("Term 1", "Term 2", "Term 3")

/**
 * One decimal, or a dash for null: 85.333 shows as 85.3.
 */
private fun Double?.asGrade(): String = this?.let { "%.1f".format(it) } ?: "-"

@Composable
private fun SectionChooser(classes: List<ClassSection>, selectedClassIndex: MutableState<Int>) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Chips appear in sorted order, but the stored index is the section's position in the
        // unsorted list, found with indexOf; the selected chip is matched by id.
        classes.sortedWith(SectionNameOrderComparator()).forEach { section ->
            FilterChip(
                selected = classes.getOrNull(selectedClassIndex.value)?.id == section.id,
                onClick = { selectedClassIndex.value = classes.indexOf(section) },
                label = { Text(section.name) }
            )
        }
    }
}

/**
 * Shows which section and term the screen is about and loads that term's setup (made with the
 * defaults on first use); null until it is loaded.
 */
@Composable
private fun termSetup(
    repository: VallaToRepository,
    section: ClassSection,
    currentSchoolYear: MutableState<String>,
    currentTerm: MutableState<String>,
    activeClassRecordSetup: MutableState<ClassRecordSetup?>
): ClassRecordSetup? {
    val schoolYear = currentSchoolYear.value
    val term = normalizeTerm(currentTerm.value)
    Text("${section.name}, $schoolYear $term", style = MaterialTheme.typography.titleMedium)
    // Keyed on section, school year and normalized term, so the setup reloads whenever any of them
    // changes.
    LaunchedEffect(section.id, schoolYear, term) {
        activeClassRecordSetup.value = loadClassRecordSetup(repository, section.id, currentSchoolYear, currentTerm)
    }
    // While the new setup loads, the shared state may still hold another section's or term's
    // setup; this filter keeps it from being shown, and callers stop drawing while the result is
    // null.
    return activeClassRecordSetup.value?.takeIf { it.classSectionId == section.id && it.term == term }
}

/**
 * The term's setup and grades of the chosen section, and the final grades over the three terms.
 */
@Composable
internal fun ClassRecordScreen(
    repository: VallaToRepository,
    classes: List<ClassSection>,
    selectedClassIndex: MutableState<Int>,
    currentSchoolYear: MutableState<String>,
    currentTerm: MutableState<String>,
    learnerRecords: List<LearnerRecordItem>,
    allAttendanceRecords: List<AttendanceRecordItem>,
    activeClassRecordSetup: MutableState<ClassRecordSetup?>,
    screen: MutableState<Screen>
) {
    val scope = rememberCoroutineScope()
    OutlinedButton(onClick = { setScreen(screen, Screen.LearnerRecordSections) }) { Text("Learner records") }
    SectionChooser(classes, selectedClassIndex)
    // Nothing below the chooser is drawn until the stored index points at a section in the list.
    val section = classes.getOrNull(selectedClassIndex.value) ?: return
    val schoolYear = currentSchoolYear.value
    val term = normalizeTerm(currentTerm.value)
    val setup = termSetup(repository, section, currentSchoolYear, currentTerm, activeClassRecordSetup) ?: return
    val weights = listOf(setup.writtenWorksWeight, setup.performanceTasksWeight, setup.endTermExamWeight)
    // Keyed on the setup, so the fields return to the saved weights whenever a new setup arrives,
    // such as after a save or a change of section or term; edits survive other recompositions.
    val weightInputs = remember(setup) { weights.map { mutableStateOf(it.toString()) } }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        listOf("WW %", "PT %", "Exam %").forEachIndexed { index, label ->
            OutlinedTextField(
                value = weightInputs[index].value,
                onValueChange = { weightInputs[index].value = it },
                label = { Text(label) },
                modifier = Modifier.width(96.dp)
            )
        }
    }
    // A field that is not a whole number parses to null.
    val newWeights = weightInputs.map { it.value.trim().toIntOrNull() }
    Button(
        onClick = {
            scope.launch {
                // The button is enabled only when all three fields parse as non-negative integers
                // summing to 100, so the non-null assertions hold on click: 40, 40 and 20 enable
                // it; 40, 40 and 25 do not.
                saveWeightsClassRecordSetup(
                    setup, section, newWeights[0]!!, newWeights[1]!!, newWeights[2]!!, repository,
                    currentSchoolYear, currentTerm, activeClassRecordSetup
                )
            }
        },
        enabled = newWeights.all { it != null && it >= 0 } && newWeights.sumOf { it ?: 0 } == 100
    ) { Text("Save weights") }
    Text("Term grades", style = MaterialTheme.typography.titleMedium)
    // Attendance is limited to the section here because classRecordRow matches it by student id
    // alone.
    section.students.sortedWith(RosterNameComparator(String.CASE_INSENSITIVE_ORDER)).forEach { student ->
        val row = classRecordRow(
            student, learnerRecordFor(learnerRecords, student, schoolYear, term), setup,
            allAttendanceRecords.filter { it.classSectionId == section.id }
        )
        // The grade shows as a dash when the row has no score at all.
        Text(
            "${student.name}: WW ${row.writtenWorksScore}/${row.writtenWorksMax}, PT ${row.performanceTaskScore}/${row.performanceTaskMax}, " +
                "Exams ${row.endTermExamScore}/${row.endTermExamMax}, grade ${if (row.hasAnyScore) row.finalGrade.asGrade() else "-"}, " +
                "P ${row.present} A ${row.absent} L ${row.late} E ${row.excused}"
        )
    }
    // Resets to empty when the section or school year changes, which hides the final grades until
    // the new setups load.
    val finalSetups = remember(section.id, schoolYear) { mutableStateOf<Map<String, ClassRecordSetup>>(emptyMap()) }
    // Also keyed on the current setup, so saving weights reloads all three terms' setups and the
    // final grades follow.
    LaunchedEffect(section.id, schoolYear, setup) {
        finalSetups.value = loadFinalGradeSetups(finalGradeTerms, repository, section, schoolYear)
    }
    if (finalSetups.value.isEmpty()) return
    Text("Final grades", style = MaterialTheme.typography.titleMedium)
    // Each term's grade uses that term's own record and setup, not the setup being edited above.
    section.students.sortedWith(RosterNameComparator(String.CASE_INSENSITIVE_ORDER)).forEachIndexed { index, student ->
        val grades = finalGradeTerms.map { term -> termGrade(learnerRecordFor(learnerRecords, student, schoolYear, term), finalSetups.value.getValue(term)) }
        // Numbering follows the sorted roster and starts at 1.
        val row = finalGradeRow(index + 1, student, grades)
        Text("${row.no}. ${student.name}: ${row.term1Grade.asGrade()} | ${row.term2Grade.asGrade()} | ${row.term3Grade.asGrade()} = ${row.finalGrade.asGrade()} ${row.status}")
    }
}

@Composable
internal fun LearnerRecordSectionsScreen(classes: List<ClassSection>, selectedClassIndex: MutableState<Int>, screen: MutableState<Screen>) {
    // Stores the section's index in the unsorted list, as SectionChooser does, before moving to
    // the student list.
    classes.sortedWith(SectionNameOrderComparator()).forEach { section ->
        Button(onClick = {
            selectedClassIndex.value = classes.indexOf(section)
            setScreen(screen, Screen.LearnerRecordStudents)
        }, modifier = Modifier.fillMaxWidth()) { Text(section.name) }
    }
}

/**
 * One section's learner records of the current term, in the tabs of ClassRecordInternalSection.
 */
@Composable
internal fun LearnerRecordStudentsScreen(
    repository: VallaToRepository,
    section: ClassSection,
    currentSchoolYear: MutableState<String>,
    currentTerm: MutableState<String>,
    learnerRecords: List<LearnerRecordItem>,
    activeClassRecordSetup: MutableState<ClassRecordSetup?>,
    selectedStudentId: MutableState<Long?>,
    screen: MutableState<Screen>
) {
    val scope = rememberCoroutineScope()
    // Remembered without keys, so the chosen tab stays while section, year or term change on this
    // screen.
    val tab = remember { mutableStateOf(ClassRecordInternalSection.Students) }
    val schoolYear = currentSchoolYear.value
    val term = normalizeTerm(currentTerm.value)
    val setup = termSetup(repository, section, currentSchoolYear, currentTerm, activeClassRecordSetup) ?: return
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        // The first three tabs fill the first row; the rest fill the second.
        ClassRecordInternalSection.entries.take(3).forEach { FilterChip(tab.value == it, { tab.value = it }, { Text(it.label) }) }
    }
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        ClassRecordInternalSection.entries.drop(3).forEach { FilterChip(tab.value == it, { tab.value = it }, { Text(it.label) }) }
    }
    val students = section.students.sortedWith(RosterNameComparator(String.CASE_INSENSITIVE_ORDER))
    // Index-aligned with students, which the overview, missing-output and remediation helpers
    // below rely on.
    val records = students.map { learnerRecordFor(learnerRecords, it, schoolYear, term) }
    when (tab.value) {
        ClassRecordInternalSection.Students -> students.forEach { student ->
            OutlinedButton(onClick = {
                selectedStudentId.value = student.id
                setScreen(screen, Screen.LearnerRecordCard)
            }, modifier = Modifier.fillMaxWidth()) { Text(student.name) }
        }
        ClassRecordInternalSection.Overview -> students.forEachIndexed { index, student ->
            val overview = learnerRecordOverview(records[index], setup)
            Text("${student.name}: ${overview.draftGrade.asGrade()} ${overview.status}", color = overview.statusColor)
        }
        ClassRecordInternalSection.OutputSetup -> {
            // Seeded from the section's maxima and reset whenever a new setup arrives, such as
            // after saving.
            val inputs = remember(setup) {
                OutputCategory.entries.associateWith { category -> sectionMaxScores(setup, category).map { mutableStateOf(it) } }
            }
            OutputCategory.entries.forEach { category ->
                Text(category.label)
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    category.outputLabels.forEachIndexed { index, label ->
                        OutlinedTextField(
                            value = inputs.getValue(category)[index].value,
                            onValueChange = { inputs.getValue(category)[index].value = it },
                            label = { Text("$label max") },
                            modifier = Modifier.width(64.dp)
                        )
                    }
                }
            }
            // Joins the trimmed fields with | and keeps blanks as empty slots, so sectionMaxScores
            // reads them back by position: 20, blank, 30, blank, blank becomes 20||30||.
            fun encoded(category: OutputCategory) = inputs.getValue(category).joinToString("|") { it.value.trim() }
            Button(onClick = {
                scope.launch {
                    saveMaxScoresClassRecordSetup(
                        setup, section, encoded(OutputCategory.WrittenWorks), encoded(OutputCategory.PerformanceTasks),
                        encoded(OutputCategory.Exams), repository, currentSchoolYear, currentTerm, activeClassRecordSetup
                    )
                }
            }) { Text("Save maximum scores") }
        }
        ClassRecordInternalSection.MissingTracker -> {
            val summary = missingOutputsSummary(students, records, setup)
            Text("Missing written works: ${summary.missingWrittenWorks}")
            Text("Missing performance tasks: ${summary.missingPerformanceTasks}")
            Text("Missing exams: ${summary.missingExams}")
            // Counted over the sorted roster; a learner with no record is never complete.
            Text("Complete records: ${summary.completeRecords} of ${students.size}")
        }
        ClassRecordInternalSection.MissingDetails -> students.forEachIndexed { index, student ->
            val detail = LearnerRecordMissingOutputDetail(student, studentMissingOutputs(records[index], setup))
            // Lists the missing labels in category order, or says nothing is missing.
            Text("${detail.student.name}: ${detail.missingOutputs.joinToString(", ").ifEmpty { "nothing missing" }}")
        }
        ClassRecordInternalSection.Remediation -> {
            val entries = remediationEntries(students, records, setup)
            if (entries.isEmpty()) Text("No learner needs remediation.")
            // An entry may carry several reasons; the missing count appears only when it is above
            // zero.
            entries.forEach { entry ->
                val reasons = listOfNotNull(
                    "at risk".takeIf { entry.isAtRisk },
                    "${entry.missingOutputCount} missing".takeIf { entry.hasMissingOutputs },
                    "no record".takeIf { entry.hasNoRecord }
                )
                Text("${entry.student.name}: ${entry.draftGrade.asGrade()} ${entry.status} (${reasons.joinToString(", ")})")
            }
        }
    }
}

/**
 * One student's outputs of the term, each a score and a maximum; a blank maximum takes the section's.
 */
@Composable
internal fun LearnerRecordCardScreen(
    repository: VallaToRepository,
    student: Student,
    currentSchoolYear: MutableState<String>,
    currentTerm: MutableState<String>,
    learnerRecords: List<LearnerRecordItem>,
    activeClassRecordSetup: MutableState<ClassRecordSetup?>
) {
    val scope = rememberCoroutineScope()
    val schoolYear = currentSchoolYear.value
    val term = normalizeTerm(currentTerm.value)
    val saved = learnerRecordFor(learnerRecords, student, schoolYear, term)
    // These field states are remembered without keys, so they persist across a change of student
    // or term; the effect below refills them.
    val wwScores = remember { List(5) { mutableStateOf("") } }
    val wwMax = remember { List(5) { mutableStateOf("") } }
    val ptScores = remember { List(5) { mutableStateOf("") } }
    val ptMax = remember { List(5) { mutableStateOf("") } }
    val stScores = remember { List(2) { mutableStateOf("") } }
    val stMax = remember { List(2) { mutableStateOf("") } }
    val examScore = remember { mutableStateOf("") }
    val examMax = remember { mutableStateOf("") }
    val savedAt = remember { mutableStateOf<Long?>(null) }
    val saveStatus = remember { mutableStateOf("") }
    // Keyed on whether a saved record exists, so the fields refill when the record first appears
    // in learnerRecords, for example after the first save; a change to a saved record's contents
    // alone does not refill them.
    LaunchedEffect(student.id, schoolYear, term, saved != null) {
        applyLearnerRecordCardState(saved, wwScores, wwMax, ptScores, ptMax, stScores, stMax, examScore, examMax, savedAt, saveStatus)
    }
    Text("${student.code}  ${student.name}, $schoolYear $term", style = MaterialTheme.typography.titleMedium)
    // The outputs in OutputCategory's order, each with its score, its maximum and the section's maximum.
    val scoreStates = wwScores + ptScores + stScores + examScore
    // Both lists hold 13 states in the same order as the labels below: 5 written works, 5
    // performance tasks, 2 summative tests and the term exam.
    val maxStates = wwMax + ptMax + stMax + examMax
    // Read from the shared setup; when that is null, every placeholder is blank.
    val sectionMax = OutputCategory.entries.flatMap { sectionMaxScores(activeClassRecordSetup.value, it) }
    OutputCategory.entries.flatMap { it.outputLabels }.forEachIndexed { index, label ->
        val score = scoreStates[index]
        val max = maxStates[index]
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Any edit clears the status, so the Saved line disappears once the card changes.
            OutlinedTextField(score.value, { score.value = it; saveStatus.value = "" }, label = { Text("$label score") }, modifier = Modifier.width(140.dp))
            OutlinedTextField(
                max.value, { max.value = it; saveStatus.value = "" },
                label = { Text("$label max") },
                placeholder = { Text(sectionMax[index]) },
                modifier = Modifier.width(140.dp)
            )
        }
    }
    // Each score is encoded with its own maximum, and the term exam as one-element lists; a new
    // record gets id 0, and an existing one keeps its id.
    Button(onClick = {
        val now = System.currentTimeMillis()
        fun pairs(scores: List<MutableState<String>>, maxima: List<MutableState<String>>) =
            encodeLearnerRecordPairs(scores.indices.map { scores[it].value to maxima[it].value })
        val record = LearnerRecordItem(
            id = saved?.id ?: 0,
            classSectionId = student.classSectionId,
            studentId = student.id,
            schoolYear = schoolYear,
            term = term,
            writtenWorksScores = pairs(wwScores, wwMax),
            performanceTaskScores = pairs(ptScores, ptMax),
            summativeTestScores = pairs(stScores, stMax),
            endTermExamScore = pairs(listOf(examScore), listOf(examMax)),
            updatedAtMillis = now
        )
        scope.launch {
            saveLearnerRecord(repository, record)
            // The time and status are set only after saveLearnerRecord returns.
            savedAt.value = now
            saveStatus.value = "Saved"
        }
    }) { Text("Save record") }
    if (saveStatus.value.isNotEmpty()) {
        // When a save time is known, it is added in the default locale's date-time format.
        Text("${saveStatus.value}${savedAt.value?.let { " " + DateFormat.getDateTimeInstance().format(Date(it)) } ?: ""}")
    }
}

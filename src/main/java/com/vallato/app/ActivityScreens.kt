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
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.vallato.app.data.VallaToRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The rubricConfig the seed uses: "name:points|name:points".
 */
internal fun List<RubricCriterion>.toRubricConfig(): String = joinToString("|") { "${it.name.trim()}:${it.points}" }

private typealias InputPair = Pair<MutableState<String>, MutableState<String>>

private fun inputPairs(pairs: List<Pair<String, String>>): SnapshotStateList<InputPair> =
    mutableStateListOf<InputPair>().apply { addAll(pairs.map { mutableStateOf(it.first) to mutableStateOf(it.second) }) }

/**
 * Rows of two fields (a rubric criterion and its points, or a question code and its prompt), with
 * a button that adds a row.
 */
@Composable
private fun PairRows(rows: SnapshotStateList<InputPair>, first: String, second: String, add: String) {
    rows.forEachIndexed { index, (left, right) ->
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(left.value, { left.value = it }, label = { Text("$first ${index + 1}") }, modifier = Modifier.width(150.dp))
            OutlinedTextField(right.value, { right.value = it }, label = { Text("$second ${index + 1}") }, modifier = Modifier.width(150.dp))
        }
    }
    OutlinedButton(onClick = { rows.add(mutableStateOf("") to mutableStateOf("")) }) { Text(add) }
}

@Composable
private fun ActivityFields(
    title: MutableState<String>,
    maxScore: MutableState<String>,
    criteria: SnapshotStateList<InputPair>,
    questions: SnapshotStateList<InputPair>
) {
    TextInput("Title", title)
    TextInput("Max score", maxScore)
    Text("Rubric", style = MaterialTheme.typography.titleMedium)
    PairRows(criteria, "Criterion", "Points", "Add criterion")
    Text("Questions", style = MaterialTheme.typography.titleMedium)
    PairRows(questions, "Question code", "Prompt", "Add question")
}

/**
 * The sections to choose from, by name; several may be chosen.
 */
@Composable
internal fun SectionChoices(classes: List<ClassSection>, selected: SnapshotStateList<Long>) {
    classes.sortedWith(SectionNameOrderComparator()).forEach { section ->
        FilterChip(
            selected = section.id in selected,
            onClick = { if (section.id in selected) selected.remove(section.id) else selected.add(section.id) },
            label = { Text(section.name) }
        )
    }
}

private fun SnapshotStateList<InputPair>.filled(): List<Pair<String, String>> =
    map { it.first.value.trim() to it.second.value.trim() }.filter { it.first.isNotEmpty() && it.second.isNotEmpty() }

private fun SnapshotStateList<InputPair>.rubricConfig(): String =
    filled().mapNotNull { (name, points) -> points.toIntOrNull()?.let { RubricCriterion(name, it) } }.toRubricConfig()

/**
 * The activities, once per group of copies given to several sections.
 */
@Composable
internal fun ActivitiesScreen(
    activities: List<ActivityItem>,
    classes: List<ClassSection>,
    selectedActivityGroupKey: MutableState<String?>,
    screen: MutableState<Screen>
) {
    val classById = classes.associateBy { it.id }
    Button(onClick = { setScreen(screen, Screen.AddActivity) }) { Text("Add Activity") }
    if (activities.isEmpty()) Text("No activities yet.")
    activities.groupBy { it.groupKey }.forEach { (groupKey, group) ->
        val first = group.first()
        val sections = group.sortedWith(ActivityItemClassNameComparator(classById)).joinToString(", ") { classById[it.classSectionId]?.name.orEmpty() }
        OutlinedButton(onClick = {
            selectedActivityGroupKey.value = groupKey
            setScreen(screen, Screen.ActivityDetail)
        }, modifier = Modifier.fillMaxWidth()) {
            Text("${first.activityCode} ${first.title} (${first.maxScore} pts): $sections")
        }
    }
}

@Composable
internal fun AddActivityScreen(
    repository: VallaToRepository,
    classes: List<ClassSection>,
    currentSchoolYear: String,
    currentTerm: String,
    screen: MutableState<Screen>
) {
    val scope = rememberCoroutineScope()
    val code = remember { mutableStateOf("") }
    val title = remember { mutableStateOf("") }
    val maxScore = remember { mutableStateOf("") }
    val criteria = remember { inputPairs(listOf("" to "")) }
    val questions = remember { inputPairs(listOf("" to "")) }
    val selected = remember { mutableStateListOf<Long>() }
    val error = remember { mutableStateOf<String?>(null) }
    Text("$currentSchoolYear ${normalizeTerm(currentTerm)}")
    TextInput("Activity code", code)
    ActivityFields(title, maxScore, criteria, questions)
    Text("Sections", style = MaterialTheme.typography.titleMedium)
    SectionChoices(classes, selected)
    error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    Button(
        onClick = {
            error.value = null
            scope.launch {
                runCatching {
                    createActivitiesForSections(
                        classes.filter { it.id in selected }, repository, code.value.trim(), title.value.trim(), currentSchoolYear,
                        normalizeTerm(currentTerm), maxScore.value.trim().toInt(), criteria.rubricConfig(), questions.filled(), screen
                    )
                }.onFailure { error.value = "Activity code ${code.value.trim()} is already used in a chosen section." }
            }
        },
        enabled = code.value.isNotBlank() && title.value.isNotBlank() && maxScore.value.trim().toIntOrNull() != null &&
            questions.filled().isNotEmpty() && selected.isNotEmpty()
    ) { Text("Save activity") }
}

/**
 * One group of activities: edit the copies together, or delete them all. Both run in the app's
 * scope: the group changes as its copies are saved, so this screen may leave before the last one.
 */
@Composable
internal fun ActivityDetailScreen(
    repository: VallaToRepository,
    group: List<ActivityItem>,
    classes: List<ClassSection>,
    screen: MutableState<Screen>,
    appScope: CoroutineScope
) {
    val first = group.first()
    val title = remember(first.groupKey) { mutableStateOf(first.title) }
    val maxScore = remember(first.groupKey) { mutableStateOf(first.maxScore.toString()) }
    val criteria = remember(first.groupKey) { inputPairs(first.rubricCriteria.map { it.name to it.points.toString() }) }
    val questions = remember(first.groupKey) { inputPairs(first.questions.map { it.code to it.prompt }) }
    val classById = classes.associateBy { it.id }
    Text("${first.activityCode}: ${group.sortedWith(ActivityItemClassNameComparator(classById)).joinToString(", ") { classById[it.classSectionId]?.name.orEmpty() }}",
        style = MaterialTheme.typography.titleMedium)
    Text("${first.schoolYear} ${first.term}")
    ActivityFields(title, maxScore, criteria, questions)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Button(
            onClick = {
                appScope.launch {
                    updateActivities(group, repository, title.value.trim(), maxScore.value.trim().toInt(), criteria.rubricConfig(), questions.filled(), screen)
                }
            },
            enabled = title.value.isNotBlank() && maxScore.value.trim().toIntOrNull() != null && questions.filled().isNotEmpty()
        ) { Text("Save changes") }
        OutlinedButton(onClick = { appScope.launch { deleteTargetActivities(group, repository, screen) } }) { Text("Delete activity") }
    }
}

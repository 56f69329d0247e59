/*
 * Four drill-down screens over the approved results list, from sections to activities to each
 * student's output, plus a summary for each student. Each list screen groups or filters the same
 * results. It writes the chosen key into a shared MutableState and then switches the shared screen
 * state, so the next screen reads that selection; the key must be set before the switch.
 * ResultDetailScreen also reads the stored answer from the repository.
 */
package com.vallato.app

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.vallato.app.data.VallaToRepository

/**
 * Full-width outlined button used for every entry in these lists.
 */
@Composable
private fun ResultButton(label: String, onClick: () -> Unit) {
    OutlinedButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) { Text(label) }
}

/**
 * Sections with approved outputs; each opens its activities, then their students.
 */
@Composable
internal fun ResultsScreen(results: List<CheckingResultItem>, selectedResultClassName: MutableState<String?>, screen: MutableState<Screen>) {
    ResultButton("Student Reports") { setScreen(screen, Screen.ResultStudents) }
    // The Student Reports button above stays available even when there are no results.
    if (results.isEmpty()) Text("No approved outputs yet.")
    // toSortedMap orders sections by class name as plain strings, and every group holds at least
    // one output.
    results.groupBy { it.className }.toSortedMap().forEach { (className, own) ->
        ResultButton("$className (${own.size} outputs)") {
            selectedResultClassName.value = className
            setScreen(screen, Screen.ResultSection)
        }
    }
}

@Composable
internal fun ResultSectionScreen(results: List<CheckingResultItem>, className: String, selectedResultActivityId: MutableState<Long?>, screen: MutableState<Screen>) {
    Text(className, style = MaterialTheme.typography.titleMedium)
    // Groups keep the order in which each activity first appears; first() cannot fail because
    // groupBy never makes an empty group.
    results.filter { it.className == className }.groupBy { it.activityId }.forEach { (activityId, own) ->
        ResultButton("${own.first().activityCode} ${own.first().activityTitle} (${own.size} students)") {
            selectedResultActivityId.value = activityId
            setScreen(screen, Screen.ResultActivity)
        }
    }
}

@Composable
internal fun ResultActivityScreen(results: List<CheckingResultItem>, activityId: Long, selectedResultId: MutableState<Long?>, screen: MutableState<Screen>) {
    val own = results.filter { it.activityId == activityId }.sortedBy { it.studentName }
    // The header comes from the first result, so it is left out when the activity has no results.
    own.firstOrNull()?.let { Text("${it.activityCode} ${it.activityTitle}, ${it.className}", style = MaterialTheme.typography.titleMedium) }
    own.forEach { result ->
        ResultButton("${result.studentName}: ${result.finalScore} / ${result.maxScore}") {
            selectedResultId.value = result.id
            setScreen(screen, Screen.ResultDetail)
        }
    }
}

/**
 * The approved output; the student's answer is read from the stored result.
 */
@Composable
internal fun ResultDetailScreen(repository: VallaToRepository, result: CheckingResultItem) {
    // remember keeps one flow for the life of this screen; until it emits, stored is empty and the
    // Answer line is left out, as it also is when no stored result has this id.
    val stored = remember { repository.observeResultsWithDetails() }.collectAsState(initial = emptyList()).value
    Text("${result.studentCode} ${result.studentName}, ${result.className}", style = MaterialTheme.typography.titleMedium)
    Text("${result.activityCode} ${result.activityTitle}, question ${result.questionCode}, ${result.schoolYear} ${result.term}")
    stored.find { it.result.id == result.id }?.let { Text("Answer: ${it.result.studentAnswer}") }
    Text("Final score: ${result.finalScore} / ${result.maxScore} (suggested ${result.suggestedScore}, ${result.approvalStatus})")
    result.rubricBreakdown.forEach { Text("${it.criterion}: ${it.score}/${it.max} ${it.reason}") }
    Text("Penmanship: ${result.penmanshipPoints} ${result.penmanshipFeedback}")
    Text("Feedback: ${result.feedback}")
}

@Composable
internal fun ResultStudentsScreen(results: List<CheckingResultItem>) {
    results.groupBy { it.studentId }.values.sortedBy { it.first().studentName }.forEach { own ->
        val first = own.first()
        Text("${first.studentName} (${first.studentCode}), ${first.className}", style = MaterialTheme.typography.titleMedium)
        own.forEach { Text("${it.activityCode} ${it.activityTitle}: ${it.finalScore} / ${it.maxScore}") }
        // Sums every output of the student, e.g. 8/10 and 5/10 show Total: 13 / 20.
        Text("Total: ${own.sumOf { it.finalScore }} / ${own.sumOf { it.maxScore }}")
    }
}

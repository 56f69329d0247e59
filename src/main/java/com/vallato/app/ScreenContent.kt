/*
 * Builds the column content of the Bulk Enroll and Exam Result Detail screens from values the
 * caller already holds. Each function wraps its rows in a composable lambda and runs it with the
 * given column scope, composer and changed flags, so it has to be called from inside a composition
 * with those values passed through.
 */
package com.vallato.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier

/**
 * Bulk Enroll's column: the pasted roster, the parse error, the preview of the students read from
 * it, the number of lines that could not be read, and Save.
 */
internal fun bulkEnrollScreenContent(
    section: ClassSection,
    roster: MutableState<String>,
    error: MutableState<String?>,
    students: List<Student>,
    unreadLines: Int,
    onSave: () -> Unit,
    onRosterChange: (String) -> Unit,
    enabled: Boolean,
    columnScope: ColumnScope,
    composer: Composer,
    changed: Int,
) {
    // The preview adds the unread count only when it is above zero, e.g. 3 students and 2
    // unreadable lines give "Preview: 3 students, 2 lines not read"; names are shown through
    // formatStudentNameCaps.
    val content: @Composable ColumnScope.() -> Unit = {
        Text("Section: ${section.name}", style = MaterialTheme.typography.titleMedium)
        Text("One student a line: code, full name, sex (Male or Female).")
        OutlinedTextField(
            value = roster.value,
            onValueChange = onRosterChange,
            label = { Text("Roster") },
            modifier = Modifier.fillMaxWidth()
        )
        error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Text("Preview: ${students.size} students" + if (unreadLines > 0) ", $unreadLines lines not read" else "")
        students.forEach { Text("${it.code}  ${formatStudentNameCaps(it.name)}  ${it.sex}") }
        Button(onClick = onSave, enabled = enabled) { Text("Save students") }
    }
    (content as ComposableLambda).invoke(columnScope, composer, changed)
}

/**
 * Exam Result Detail's column: the student, the exam, the score and each item's answer against
 * the key; the action button goes back.
 */
internal fun examResultDetailScreenContent(
    onAction: () -> Unit,
    item: ExamResultItem,
    student: Student,
    section: ClassSection,
    examItem: ExamItem,
    columnScope: ColumnScope,
    composer: Composer,
    changed: Int
) {
    // Rows follow the answer key, not the answers, so an answer missing past the end of rawAnswers
    // reads as empty and is shown as (blank).
    val content: @Composable ColumnScope.() -> Unit = {
        Text(student.name, style = MaterialTheme.typography.titleMedium)
        Text("${student.code} - ${section.name}")
        Text("${examItem.examCode} ${examItem.title}")
        Text("Score: ${item.score} / ${item.itemCount}", style = MaterialTheme.typography.titleMedium)
        examItem.answerKey.forEachIndexed { number, key ->
            val answer = item.rawAnswers.getOrNull(number).orEmpty()
            // Plain string equality, so a case or spacing difference counts as wrong; e.g. key [A,
            // C] with answers [A] shows 1 correct and 2. (blank) wrong.
            val mark = if (answer == key) "correct" else "wrong"
            Text("${number + 1}. ${answer.ifEmpty { "(blank)" }}  key $key  $mark")
        }
        Button(onClick = onAction) { Text("Back to results") }
    }
    (content as ComposableLambda).invoke(columnScope, composer, changed)
}

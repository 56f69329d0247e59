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
 * Bulk Enroll's column: the pasted roster (selected), the parse error (filter), the preview of
 * the students read from it (list), the number of lines that could not be read (index), and Save.
 */
@Suppress("UNCHECKED_CAST")
internal fun bulkEnrollScreenLambda1878(
    section: ClassSection,
    selected: MutableState<*>,
    filter: MutableState<*>,
    list: List<*>,
    index: Int,
    onDone: () -> Unit,
    onChange: Function1<*, *>,
    enabled: Boolean,
    columnScope: ColumnScope,
    composer: Composer,
    changed: Int,
) {
    val content: @Composable ColumnScope.() -> Unit = {
        Text("Section: ${section.name}", style = MaterialTheme.typography.titleMedium)
        Text("One student a line: code, full name, sex (Male or Female).")
        OutlinedTextField(
            value = selected.value as String,
            onValueChange = onChange as (String) -> Unit,
            label = { Text("Roster") },
            modifier = Modifier.fillMaxWidth()
        )
        (filter.value as String?)?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Text("Preview: ${list.size} students" + if (index > 0) ", $index lines not read" else "")
        (list as List<Student>).forEach { Text("${it.code}  ${formatStudentNameCaps(it.name)}  ${it.sex}") }
        Button(onClick = onDone, enabled = enabled) { Text("Save students") }
    }
    (content as ComposableLambda).invoke(columnScope, composer, changed)
}

/**
 * Exam Result Detail's column: the student, the exam, the score and each item's answer against
 * the key; the action button goes back.
 */
internal fun examResultDetailScreenLambda2243(
    onAction: () -> Unit,
    item: ExamResultItem,
    student: Student,
    section: ClassSection,
    examItem: ExamItem,
    columnScope: ColumnScope,
    composer: Composer,
    changed: Int
) {
    val content: @Composable ColumnScope.() -> Unit = {
        Text(student.name, style = MaterialTheme.typography.titleMedium)
        Text("${student.code} - ${section.name}")
        Text("${examItem.examCode} ${examItem.title}")
        Text("Score: ${item.score} / ${item.itemCount}", style = MaterialTheme.typography.titleMedium)
        examItem.answerKey.forEachIndexed { number, key ->
            val answer = item.rawAnswers.getOrNull(number).orEmpty()
            val mark = if (answer == key) "correct" else "wrong"
            Text("${number + 1}. ${answer.ifEmpty { "(blank)" }}  key $key  $mark")
        }
        Button(onClick = onAction) { Text("Back to results") }
    }
    (content as ComposableLambda).invoke(columnScope, composer, changed)
}

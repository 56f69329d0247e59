/*
 * Saves an exam answer key with result score changes, then shows the exam detail screen.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.VallaToRepository

suspend fun updateExamAnswerKeyAndShow(
    repository: VallaToRepository,
    examIds: List<Long>,
    answerKeyConfig: String,
    resultScoreUpdates: Map<Long, Int>,
    screen: MutableState<Screen>
) {
    repository.updateExamAnswerKey(examIds, answerKeyConfig, resultScoreUpdates)
    // Reached only if the update call returns without throwing.
    screen.value = Screen.ExamDetail
}

/*
 * Turns each emitted list of exam entities into UI items held in Compose state, replacing the
 * previous list whole.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.ExamEntity
import kotlinx.coroutines.flow.FlowCollector

internal class ExamListCollector(
    private val exams: MutableState<List<ExamItem>>
) : FlowCollector<List<ExamEntity>> {
    override suspend fun emit(value: List<ExamEntity>) {
        exams.value = value.map { it.toUiModel() }
    }
}

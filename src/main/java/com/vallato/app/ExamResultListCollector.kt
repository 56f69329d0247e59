/*
 * Maps every emitted list of exam result entities to UI items and stores it in Compose state,
 * replacing the earlier list.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.ExamResultEntity
import kotlinx.coroutines.flow.FlowCollector

internal class ExamResultListCollector(
    private val examResults: MutableState<List<ExamResultItem>>
) : FlowCollector<List<ExamResultEntity>> {
    override suspend fun emit(value: List<ExamResultEntity>) {
        examResults.value = value.map { it.toUiModel() }
    }
}

/*
 * Collects each emitted list of learner record entities, converts every entry with toUiModel, and
 * replaces the shared Compose state through setLearnerRecords.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.LearnerRecordEntity
import kotlinx.coroutines.flow.FlowCollector

internal class LearnerRecordsFlowCollector(
    private val learnerRecords: MutableState<List<LearnerRecordItem>>
) : FlowCollector<List<LearnerRecordEntity>> {
    override suspend fun emit(value: List<LearnerRecordEntity>) {
        setLearnerRecords(learnerRecords, value.map { it.toUiModel() })
    }
}

/*
 * Collects each emitted list of results with details, converts every entry with toUiModel, and
 * replaces the shared Compose list through setResults.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.ResultWithDetails
import kotlinx.coroutines.flow.FlowCollector

internal class ResultsFlowCollector(
    private val results: MutableState<List<CheckingResultItem>>
) : FlowCollector<List<ResultWithDetails>> {
    override suspend fun emit(value: List<ResultWithDetails>) {
        setResults(results, value.map { it.toUiModel() })
    }
}

package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.ResultWithDetails
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each emitted database list into UI items and replaces the whole results state with them.
 */
internal class ResultsFlowCollector(
    private val resultsDelegate: MutableState<List<CheckingResultItem>>
) : FlowCollector<List<ResultWithDetails>> {
    override suspend fun emit(value: List<ResultWithDetails>) {
        setResults(resultsDelegate, value.map { it.toUiModel() })
    }
}

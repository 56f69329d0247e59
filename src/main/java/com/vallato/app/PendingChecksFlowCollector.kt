/*
 * Collects each emitted list of pending checks with details, maps every entry with toUiModel, and
 * replaces the shared Compose list through setPendingChecks.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.PendingCheckWithDetails
import kotlinx.coroutines.flow.FlowCollector

internal class PendingChecksFlowCollector(
    private val pendingChecks: MutableState<List<PendingCheckItem>>
) : FlowCollector<List<PendingCheckWithDetails>> {
    override suspend fun emit(value: List<PendingCheckWithDetails>) {
        setPendingChecks(pendingChecks, value.map { it.toUiModel() })
    }
}

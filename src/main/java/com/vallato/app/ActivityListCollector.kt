/*
 * Feeds activity lists from a flow into Compose state as UI items.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.ActivityWithQuestions
import kotlinx.coroutines.flow.FlowCollector

internal class ActivityListCollector(
    private val activities: MutableState<List<ActivityItem>>
) : FlowCollector<List<ActivityWithQuestions>> {
    override suspend fun emit(value: List<ActivityWithQuestions>) {
        // Replaces the whole list on each emission, so an empty emission clears the UI list.
        activities.value = value.map { it.toUiModel() }
    }
}

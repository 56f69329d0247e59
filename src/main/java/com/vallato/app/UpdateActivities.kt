/*
 * Applies the same title, max score, rubric config and questions to every activity in the list. It
 * makes one repository update per activity, in list order, and then returns to Screen.Activities.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.VallaToRepository

internal suspend fun updateActivities(
    updatedActivities: List<ActivityItem>,
    repository: VallaToRepository,
    title: String,
    maxScore: Int,
    rubricConfig: String,
    questions: List<Pair<String, String>>,
    screen: MutableState<Screen>
) {
    updatedActivities.forEach { activity ->
        repository.updateActivity(
            activityId = activity.id,
            title = title,
            maxScore = maxScore,
            rubricConfig = rubricConfig,
            questions = questions
        )
    }
    // This runs only after every update has finished; with an empty list, it only navigates.
    setScreen(screen, Screen.Activities)
}

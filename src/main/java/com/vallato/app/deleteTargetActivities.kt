/*
 * Deletes each given activity one by one in list order, then shows Activities; an empty list only
 * navigates.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.VallaToRepository

suspend fun deleteTargetActivities(
  targetActivities: List<ActivityItem>,
  repository: VallaToRepository,
  screenState: MutableState<Screen>
) {
  targetActivities.forEach { activity -> repository.deleteActivity(activity.id) }
  setScreen(screenState, Screen.Activities)
}

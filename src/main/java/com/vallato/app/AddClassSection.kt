/*
 * Saves a new class section, then returns the UI to the class list.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.VallaToRepository

internal suspend fun addClassSection(
    repository: VallaToRepository,
    className: String,
    gradeLevel: String,
    subjectName: String,
    feedbackLanguage: String,
    screen: MutableState<Screen>
) {
    repository.addClassSection(className, gradeLevel, subjectName, feedbackLanguage)
    // Set only after the suspending save has returned.
    screen.value = Screen.Classes
}

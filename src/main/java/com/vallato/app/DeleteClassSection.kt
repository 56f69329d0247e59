/*
 * Deletes a class section, then resets the selected class index to 0 and returns to the class list
 * screen.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState

import com.vallato.app.data.VallaToRepository

internal suspend fun deleteClassSection(
    repository: VallaToRepository,
    classSection: ClassSection,
    selectedClassIndex: MutableState<Int>,
    screen: MutableState<Screen>
) {
    repository.deleteClassSection(classSection.id)
    selectedClassIndex.value = 0
    screen.value = Screen.Classes
}

/*
 * Normalizes the term, puts it in the current-term state, then saves it with the current school
 * year as app settings.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.VallaToRepository

internal suspend fun saveTermSettings(
    term: String,
    repository: VallaToRepository,
currentTerm: MutableState<String>,
currentSchoolYear: MutableState<String>
) {
    // The state is set before the repository call, so it has already changed if the save fails.
    setCurrentTerm(currentTerm, normalizeTerm(term))
    repository.saveAppSettings(
        schoolYear = readCurrentSchoolYear(currentSchoolYear),
        term = normalizeTerm(term)
    )
}

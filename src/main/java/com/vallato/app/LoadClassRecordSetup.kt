/*
 * Reads the current school year and term from Compose state and normalizes the term. It then
 * returns the class section's record setup for that year and term, which the repository fetches or
 * creates as a default.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.VallaToRepository

internal suspend fun loadClassRecordSetup(
    repository: VallaToRepository,
    classSectionId: Long,
    currentSchoolYear: MutableState<String>,
    currentTerm: MutableState<String>
): ClassRecordSetup {
    val schoolYear = readCurrentSchoolYear(currentSchoolYear)
    val term = normalizeTerm(readCurrentTerm(currentTerm))
    return repository
        .getOrCreateDefaultClassRecordSetup(classSectionId, schoolYear, term)
        .toUiModel()
}

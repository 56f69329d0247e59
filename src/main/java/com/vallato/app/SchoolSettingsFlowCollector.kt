/*
 * Copies the school year and normalized term from each emitted settings row into the two shared
 * Compose states.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.AppSettingsEntity
import kotlinx.coroutines.flow.FlowCollector

internal class SchoolSettingsFlowCollector(
    private val currentSchoolYear: MutableState<String>,
    private val currentTerm: MutableState<String>
) : FlowCollector<AppSettingsEntity?> {
    override suspend fun emit(value: AppSettingsEntity?) {
        // A null emission leaves the previously shown year and term unchanged.
        if (value != null) {
            setCurrentSchoolYear(currentSchoolYear, value.schoolYear)
            setCurrentTerm(currentTerm, normalizeTerm(value.term))
        }
    }
}

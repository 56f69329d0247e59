/*
 * Stores the three max-score strings on a class record setup, then marks the saved result as the
 * active setup.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.VallaToRepository

internal suspend fun saveMaxScoresClassRecordSetup(
    classRecordSetup: ClassRecordSetup?,
    classSection: ClassSection,
    writtenWorksMaxScores: String,
    performanceTaskMaxScores: String,
    examMaxScores: String,
    repository: VallaToRepository,
currentSchoolYear: MutableState<String>,
currentTerm: MutableState<String>,
activeClassRecordSetup: MutableState<ClassRecordSetup?>
) {
    // With no setup given, a default is built from the section and the current school year and
    // term; copy keeps every other field and replaces only the max scores.
    val setup = (classRecordSetup ?: defaultClassRecordSetup(
        classSection = classSection,
        schoolYear = readCurrentSchoolYear(currentSchoolYear),
        term = readCurrentTerm(currentTerm)
    )).copy(
        writtenWorksMaxScores = writtenWorksMaxScores,
        performanceTaskMaxScores = performanceTaskMaxScores,
        examMaxScores = examMaxScores
    )
    // The id returned by the save is copied onto the setup, so the active state carries it.
    val id = repository.saveClassRecordSetup(setup.toEntity())
    setActiveClassRecordSetup(activeClassRecordSetup, setup.copy(id = id))
}

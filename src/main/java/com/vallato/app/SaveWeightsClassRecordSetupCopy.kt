package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.VallaToRepository

internal suspend fun saveWeightsClassRecordSetupCopy(
    classRecordSetup: ClassRecordSetup?,
    classSection: ClassSection,
    writtenWorksWeight: Int,
    performanceTasksWeight: Int,
    endTermExamWeight: Int,
    repository: VallaToRepository,
currentSchoolYear: MutableState<String>,
currentTerm: MutableState<String>,
activeClassRecordSetup: MutableState<ClassRecordSetup?>
) {
    // With no existing setup, a default is built from the current school year and term, then the
    // weights replace its values.
    val setup = (classRecordSetup ?: defaultClassRecordSetup(
        classSection = classSection,
        schoolYear = readCurrentSchoolYear(currentSchoolYear),
        term = readCurrentTerm(currentTerm)
    )).copy(
        writtenWorksWeight = writtenWorksWeight,
        performanceTasksWeight = performanceTasksWeight,
        endTermExamWeight = endTermExamWeight
    )
    // The saved entity's returned id is copied into the active setup, so a newly created default
    // gets its stored id.
    val id = repository.saveClassRecordSetup(setup.toEntity())
    setActiveClassRecordSetup(activeClassRecordSetup, setup.copy(id = id))
}

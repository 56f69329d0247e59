/*
 * Creates one activity per chosen class section through the repository, then moves the app to the
 * activities screen.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.VallaToRepository

/**
 * Each add is awaited before the next, so activities are added in list order; an empty selection
 * adds nothing but still switches screens.
 */
suspend fun createActivitiesForSections(
    selectedClasses: List<ClassSection>,
    repository: VallaToRepository,
    activityCode: String,
    title: String,
    selectedSchoolYear: String,
    selectedTerm: String,
    maxScore: Int,
    rubricConfig: String,
    questions: List<Pair<String, String>>,
    screen: MutableState<Screen>
) {
    // One activity per selected class section, each inheriting that section's subject, grade and language
    selectedClasses.forEach { classItem ->
        repository.addActivity(
            classSectionId = classItem.id,
            activityCode = activityCode,
            title = title,
            subject = classItem.subjectName,
            gradeLevel = classItem.gradeLevel,
            language = classItem.feedbackLanguage,
            schoolYear = selectedSchoolYear,
            term = selectedTerm,
            maxScore = maxScore,
            rubricConfig = rubricConfig,
            questions = questions
        )
    }
    // Set only after every add returns; if an add throws, the screen stays as it was.
    screen.value = Screen.Activities
}

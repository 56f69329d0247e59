/*
 * Turns each selected ClassSection into a ClassSectionEntity and asks the repository to add an
 * exam with the given code, title, school year, term, item and choice counts and answer key config
 * for those classes. After that it switches the screen state to Screen.Exams.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.ClassSectionEntity
import com.vallato.app.data.VallaToRepository

internal suspend fun addExamForSelectedClasses(
    repository: VallaToRepository,
    selectedClasses: List<ClassSection>,
    examCode: String,
    title: String,
    selectedSchoolYear: String,
    selectedTerm: String,
    itemCount: Int,
    choiceCount: Int,
    answerKeyConfig: String,
    screen: MutableState<Screen>
) {
    repository.addExamForClasses(
        selectedClasses.map {
            // Remaining entity fields keep their defaults
            ClassSectionEntity(
                it.id,
                it.name,
                it.gradeLevel,
                it.subject,
                it.subjectName,
                it.feedbackLanguage,
                it.photoPath
            )
        },
        examCode = examCode,
        title = title,
        schoolYear = selectedSchoolYear,
        term = selectedTerm,
        itemCount = itemCount,
        choiceCount = choiceCount,
        answerKeyConfig = answerKeyConfig
    )
    // Navigation happens only after the repository call returns, so if that call throws, the
    // screen stays where it was.
    setScreen(screen, Screen.Exams)
}

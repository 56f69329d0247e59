/*
 * Writes a new name, grade level, subject and feedback language for a class section; only the
 * section's id is taken from the passed object.
 */
package com.vallato.app

import com.vallato.app.data.VallaToRepository

internal suspend fun updateClassSection(
    repository: VallaToRepository,
    classSection: ClassSection,
    className: String,
    gradeLevel: String,
    subjectName: String,
    feedbackLanguage: String
) {
    repository.updateClassSection(
        classSectionId = classSection.id,
        name = className,
        gradeLevel = gradeLevel,
        subjectName = subjectName,
        feedbackLanguage = feedbackLanguage
    )
}

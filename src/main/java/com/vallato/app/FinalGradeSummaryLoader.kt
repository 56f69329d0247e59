/*
 * Loads one class record setup per listed term for a section and school year, one repository call
 * per term.
 */
package com.vallato.app

import com.vallato.app.data.VallaToRepository

internal suspend fun loadFinalGradeSetups(
    finalGradeTerms: List<String>,
    repository: VallaToRepository,
    section: ClassSection,
    schoolYear: String
): Map<String, ClassRecordSetup> {
    return buildMap {
        finalGradeTerms.forEach { term ->
            val saved = repository.getClassRecordSetup(section.id, schoolYear, term)
            // A term with no saved setup gets the default one, so every listed term ends up as a
            // key in the map.
            put(term, saved?.toUiModel() ?: defaultClassRecordSetup(section, schoolYear, term))
        }
    }
}

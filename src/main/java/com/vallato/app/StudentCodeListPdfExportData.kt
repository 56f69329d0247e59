/*
 * Groups a class section with school year, term and a generation timestamp.
 */
package com.vallato.app

import java.util.Date

data class StudentCodeListPdfExportData(
    val classSection: ClassSection,
    val schoolYear: String,
    val term: String,
    val generatedAt: Date
)

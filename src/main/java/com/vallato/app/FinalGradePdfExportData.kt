/*
 * Bundles the section, subject, school year, generation time and per-student final-grade rows into
 * one immutable value.
 */
package com.vallato.app

import java.util.Date

internal data class FinalGradePdfExportData(
    val sectionName: String,
    val subjectName: String,
    val schoolYear: String,
    val generatedAt: Date,
    val rows: List<FinalGradeRow>
)

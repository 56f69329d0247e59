/*
 * Groups section, subject, school year, term, generation time and missing-output details into one
 * file-private value.
 */
package com.vallato.app

import java.util.Date

private data class MissingOutputsPdfExportData(
    val sectionName: String,
    val subjectName: String,
    val schoolYear: String,
    val term: String,
    val generatedAt: Date,
    val details: List<LearnerRecordMissingOutputDetail>
)

/*
 * Groups the header fields, generation time and rows for one learner-summary PDF export.
 */
package com.vallato.app

import java.util.Date

private data class LearnerSummaryPdfExportData(
    val sectionName: String,
    val subjectName: String,
    val schoolYear: String,
    val term: String,
    val generatedAt: Date,
    val rows: List<LearnerRecordSummaryPdfRow>
)

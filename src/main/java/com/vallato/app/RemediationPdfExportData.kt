/*
 * Bundles one section's header text, generation time and remediation entries for a PDF export.
 */
package com.vallato.app

import java.util.Date

private data class RemediationPdfExportData(
    val sectionName: String,
    val subjectName: String,
    val schoolYear: String,
    val term: String,
    val generatedAt: Date,
    val entries: List<LearnerRecordRemediationEntry>
)

package com.vallato.app

/**
 * One report row, with draftGrade nullable when no grade exists and
 * per-category summaries.
 */
internal data class LearnerRecordSummaryPdfRow(
    val student: Student,
    val sectionName: String,
    val subjectName: String,
    val schoolYear: String,
    val term: String,
    val writtenWorks: LearnerRecordCategorySummary,
    val performanceTasks: LearnerRecordCategorySummary,
    val exams: LearnerRecordCategorySummary,
    val draftGrade: Double?,
    val status: String
)

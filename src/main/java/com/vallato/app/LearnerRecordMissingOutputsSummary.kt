package com.vallato.app

/**
 * Holds per-category counts of missing outputs plus the count of complete records.
 */
internal data class LearnerRecordMissingOutputsSummary(
    val missingWrittenWorks: Int,
    val missingPerformanceTasks: Int,
    val missingExams: Int,
    val completeRecords: Int
)

package com.vallato.app

/**
 * Private to this file; holds per-category counts of missing outputs plus the count of complete
 * records.
 */
private data class LearnerRecordMissingOutputsSummary(
    val missingWrittenWorks: Int,
    val missingPerformanceTasks: Int,
    val missingExams: Int,
    val completeRecords: Int
)

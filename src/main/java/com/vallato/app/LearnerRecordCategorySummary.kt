/*
 * Summarizes one category as encoded and assigned counts, plus an average that may be null.
 */
package com.vallato.app

internal data class LearnerRecordCategorySummary(
    val encodedCount: Int,
    val assignedCount: Int,
    val average: Double?
)

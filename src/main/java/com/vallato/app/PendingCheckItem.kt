/*
 * Holds one answer awaiting a check: the linked ids, display text, the extracted answer, a
 * suggested score against its maximum, and rubric detail.
 */
package com.vallato.app

/**
 * As a data class, its equality and copy() cover every field, including both rubric lists.
 */
data class PendingCheckItem(
    val id: Long,
    val classSectionId: Long,
    val studentId: Long,
    val activityId: Long,
    val questionId: Long,
    val studentCode: String,
    val studentName: String,
    val className: String,
    val activityCode: String,
    val activityTitle: String,
    val questionCode: String,
    val extractedAnswer: String,
    val suggestedScore: Int,
    val maxScore: Int,
    val rubricCriteria: List<RubricCriterion>,
    val rubricBreakdown: List<RubricScore>,
    val studentFeedback: String,
    val teacherNotes: String,
    val scanQuality: String,
    val sourceType: String,
    val schoolYear: String,
    val term: String
)

/*
 * Holds one checked answer for a student on an activity question, keeping the suggested and final
 * scores beside the maximum, plus rubric, penmanship and approval details.
 */
package com.vallato.app

/**
 * The rubric criteria and the per-criterion breakdown are separate lists, each fixed at
 * construction.
 */
internal data class CheckingResultItem(
    val id: Long,
    val studentId: Long,
    val activityId: Long,
    val studentCode: String,
    val studentName: String,
    val studentSex: String,
    val className: String,
    val activityCode: String,
    val activityTitle: String,
    val questionCode: String,
    val suggestedScore: Int,
    val finalScore: Int,
    val maxScore: Int,
    val rubricCriteria: List<RubricCriterion>,
    val penmanshipPoints: Int,
    val penmanshipFeedback: String,
    val feedback: String,
    val rubricBreakdown: List<RubricScore>,
    val approvalStatus: String,
    val schoolYear: String,
    val term: String
)

/*
 * Holds one graded answer: a student's response to a question in an activity, with its scores,
 * feedback, approval state and term.
 */
package com.vallato.app.data

/**
 * The id defaults to 0, while every other field must be given when it is built.
 */
data class ResultEntity(
    val id: Long = 0,
    val classSectionId: Long,
    val studentId: Long,
    val activityId: Long,
    val questionId: Long,
    val studentAnswer: String,
    val suggestedScore: Int,
    val finalScore: Int,
    val maxScore: Int,
    val penmanshipPoints: Int,
    val penmanshipFeedback: String,
    val teacherNotes: String,
    val studentFeedback: String,
    val approvalStatus: String,
    val schoolYear: String,
    val term: String,
    val rubricBreakdownConfig: String,
    val approvedAtMillis: Long
)

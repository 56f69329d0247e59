/*
 * Holds a finalized grade with notes, feedback, and separate penmanship points.
 */
package com.vallato.app

data class ApprovedGrade(
    val finalScore: Int,
    val teacherNotes: String,
    val studentFeedback: String,
    val penmanshipPoints: Int,
    val penmanshipFeedback: String
)

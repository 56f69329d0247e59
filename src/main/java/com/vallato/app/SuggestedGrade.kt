/*
 * A proposed score and maximum, rubric breakdown, notes, feedback and a text confidence.
 */
package com.vallato.app

data class SuggestedGrade(
    val suggestedScore: Int,
    val maxScore: Int,
    val breakdown: List<RubricScore>,
    val teacherNotes: String,
    val studentFeedback: String,
    val confidence: String
)

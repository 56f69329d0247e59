/*
 * Holds one activity with its rubric and questions, plus a derived key for grouping.
 */
package com.vallato.app

data class ActivityItem(
    val id: Long = 0,
    val classSectionId: Long = 0,
    val activityCode: String,
    val title: String,
    val subject: String,
    val gradeLevel: String,
    val language: String,
    val schoolYear: String,
    val term: String,
    val maxScore: Int,
    val rubricCriteria: List<RubricCriterion>,
    val questions: List<QuestionItem>
) {
    /**
     * Rebuilt on every read as activityCode, a pipe, then sharedActivitySignature of this item.
     */
    val groupKey: String
        get() = "$activityCode|${sharedActivitySignature(this)}"
}

/*
 * Holds one question's code and prompt, linked to its activity by id.
 */
package com.vallato.app

data class QuestionItem(
    val id: Long = 0,
    val activityId: Long = 0,
    val code: String,
    val prompt: String
)

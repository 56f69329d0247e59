/*
 * Records the score for a named criterion alongside its maximum and a reason.
 */
package com.vallato.app

data class RubricScore(
    val criterion: String,
    val score: Int,
    val max: Int,
    val reason: String
)

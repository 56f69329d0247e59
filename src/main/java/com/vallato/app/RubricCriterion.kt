/*
 * Pairs a criterion name with an integer point value.
 */
package com.vallato.app

data class RubricCriterion(
    val name: String,
    val points: Int
)

package com.vallato.app

/**
 * One rubric criterion, named, with the points it is worth.
 */
private data class RubricCriterion(
    val name: String,
    val points: Int
)

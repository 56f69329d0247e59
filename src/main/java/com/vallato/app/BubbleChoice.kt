/*
 * Pairs one chosen digit with its confidence score.
 */
package com.vallato.app

internal data class BubbleChoice(
    val digit: Int,
    val confidence: Int
)

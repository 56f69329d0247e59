/*
 * Holds a detected code string with its overall confidence, per-digit confidences and selected
 * digits.
 */
package com.vallato.app

internal data class BubbleCodeDetection(
    val code: String,
    val confidence: Int,
    val digitConfidences: List<Int>,
    val selectedDigits: List<Int>
)

/*
 * Holds a status text with its display color, alongside concern and action strings.
 */
package com.vallato.app

import androidx.compose.ui.graphics.Color

private data class LearnerInsight(
    val status: String,
    val concern: String,
    val action: String,
    val statusColor: Color
)

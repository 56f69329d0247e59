package com.vallato.app

import androidx.compose.ui.graphics.Color

/**
 * draftGrade is null when no grade has been computed yet.
 */
internal data class LearnerRecordOverview(
    val draftGrade: Double?,
    val status: String,
    val statusColor: Color,
    val hasRecord: Boolean
)

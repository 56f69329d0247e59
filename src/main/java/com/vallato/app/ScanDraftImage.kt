/*
 * Bundles an image file path with student and activity codes, their overall and per-digit
 * confidences, and scan warnings.
 */
package com.vallato.app

/**
 * Private at top level, so only code in this file can use it.
 */
private data class ScanDraftImage(
    val filePath: String,
    val studentCode: String,
    val activityCode: String,
    val studentConfidence: Int,
    val activityConfidence: Int,
    val studentDigitConfidences: List<Int>,
    val activityDigitConfidences: List<Int>,
    val scanWarnings: List<String>
)

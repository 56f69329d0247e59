/*
 * Pairs the student and activity code detections with any warnings, and is visible only within
 * this file.
 */
package com.vallato.app

private data class BubbleReadResult(
    val studentCode: BubbleCodeDetection,
    val activityCode: BubbleCodeDetection,
    val warnings: List<String>
)

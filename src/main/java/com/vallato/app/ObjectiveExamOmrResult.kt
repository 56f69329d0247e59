/*
 * Holds one scanned file's detected student and exam codes, answers with per-answer confidences,
 * and warnings.
 */
package com.vallato.app

private data class ObjectiveExamOmrResult(
    val filePath: String,
    val studentCode: BubbleCodeDetection,
    val examCode: BubbleCodeDetection,
    val answers: List<String>,
    val answerConfidences: List<Int>,
    val warnings: List<String>
) {
    /**
     * The weakest answer sets overall confidence, e.g. [90, 60, 85] gives 60; an empty list gives
     * 0.
     */
    val answerConfidence: Int get() = answerConfidences.minOrNull() ?: 0
}

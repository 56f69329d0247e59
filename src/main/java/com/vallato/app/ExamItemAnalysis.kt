/*
 * Holds the statistics for one exam question: correct and incorrect tallies, percent correct,
 * blanks and counts per answer choice.
 */
package com.vallato.app

data class ExamItemAnalysis(
    val itemNumber: Int,
    val correctAnswer: String,
    val correctCount: Int,
    val incorrectCount: Int,
    val percentCorrect: Int,
    val mostCommonWrongAnswer: String?,
    val choiceCounts: Map<String, Int>,
    val blankCount: Int
)

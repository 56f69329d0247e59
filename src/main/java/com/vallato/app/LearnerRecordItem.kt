/*
 * Stores one student's scores for a class section, school year and term, holding each score
 * category as a string.
 */
package com.vallato.app

/**
 * id and updatedAtMillis default to 0 and every score string defaults to empty, so a record can be
 * built from its section, student, year and term alone.
 */
internal data class LearnerRecordItem(
    val id: Long = 0,
    val classSectionId: Long,
    val studentId: Long,
    val schoolYear: String,
    val term: String,
    val writtenWorksScores: String = "",
    val performanceTaskScores: String = "",
    val summativeTestScores: String = "",
    val endTermExamScore: String = "",
    val updatedAtMillis: Long = 0
)

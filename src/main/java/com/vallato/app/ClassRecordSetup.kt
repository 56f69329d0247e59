package com.vallato.app

/**
 * Grading configuration for a specific class/section, school year, and term.
 */
data class ClassRecordSetup(
    val id: Long = 0,
    val classSectionId: Long,
    val schoolYear: String,
    val term: String,
    val writtenWorksWeight: Int = 30,
    val performanceTasksWeight: Int = 50,
    val endTermExamWeight: Int = 20,
    val writtenWorksMaxScores: String = "",
    val performanceTaskMaxScores: String = "",
    val examMaxScores: String = ""
)

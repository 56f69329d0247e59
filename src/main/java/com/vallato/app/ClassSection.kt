/*
 * Holds one class section's details, students and grading settings in read-only properties.
 */
package com.vallato.app

/**
 * The default weights of 30, 50 and 20 total 100, and the max-score strings default to empty.
 */
data class ClassSection(
    val id: Long = 0,
    val name: String,
    val gradeLevel: String,
    val subject: String,
    val subjectName: String,
    val feedbackLanguage: String,
    val students: List<Student>,
    val photoPath: String? = null,
    val writtenWorksWeight: Int = 30,
    val performanceTasksWeight: Int = 50,
    val endTermExamWeight: Int = 20,
    val writtenWorksMaxScores: String = "",
    val performanceTaskMaxScores: String = "",
    val examMaxScores: String = ""
)

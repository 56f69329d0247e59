/*
 * Room table of class sections, each holding its own default component weights and max-score
 * strings.
 */
package com.vallato.app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "class_sections")
data class ClassSectionEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val gradeLevel: String,
    val subject: String,
    val subjectName: String,
    val feedbackLanguage: String,
    val photoPath: String? = null,
    val writtenWorksWeight: Int = 30,
    val performanceTasksWeight: Int = 50,
    val endTermExamWeight: Int = 20,
    val writtenWorksMaxScores: String = "",
    val performanceTaskMaxScores: String = "",
    val examMaxScores: String = ""
)

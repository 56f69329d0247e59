/*
 * Stores one checked answer sheet per row in the Room table "exam_results", linking a student's
 * raw answers and score to an exam and a class section.
 */
package com.vallato.app.data

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A result is removed when its class section, student or exam is deleted; each foreign key column
 * has its own index so those cascades do not scan the table.
 */
@Entity(
    tableName = "exam_results",
    foreignKeys = [
        ForeignKey(
            entity = ClassSectionEntity::class,
            parentColumns = ["id"],
            childColumns = ["classSectionId"],
            onDelete = ForeignKey.CASCADE,
        ),
        ForeignKey(
            entity = StudentEntity::class,
            parentColumns = ["id"],
            childColumns = ["studentId"],
            onDelete = ForeignKey.CASCADE,
        ),
        ForeignKey(
            entity = ExamEntity::class,
            parentColumns = ["id"],
            childColumns = ["examId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index("classSectionId"), Index("studentId"), Index("examId")],
)
data class ExamResultEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val classSectionId: Long,
    val studentId: Long,
    val examId: Long,
    val rawAnswersConfig: String,
    val score: Int,
    val itemCount: Int,
    val checkedAtMillis: Long,
)

/*
 * Holds one learner's grade record per row in the Room table "learner_records", scoped to a class
 * section, a student, a school year and a term.
 */
package com.vallato.app.data

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting the class section or the student removes the record.
 */
@Entity(
    tableName = "learner_records",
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
    ],
    indices = [Index("classSectionId"), Index("studentId")],
)
/**
 * Each score group is kept as one String column; the id default of 0 lets Room generate the key on
 * insert.
 */
data class LearnerRecordEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val classSectionId: Long,
    val studentId: Long,
    val schoolYear: String,
    val term: String,
    val writtenWorksScores: String,
    val performanceTaskScores: String,
    val summativeTestScores: String,
    val endTermExamScore: String,
    val updatedAtMillis: Long,
)

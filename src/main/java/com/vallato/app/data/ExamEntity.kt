/*
 * Maps one exam per row in the Room table "exams", each owned by a class section, with its answer
 * key held as a single string column.
 */
package com.vallato.app.data

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a class section cascades to its exams; the classSectionId index speeds that cascade and
 * per-section lookups.
 */
@Entity(
    tableName = "exams",
    foreignKeys = [
        ForeignKey(
            entity = ClassSectionEntity::class,
            parentColumns = ["id"],
            childColumns = ["classSectionId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index("classSectionId")],
)
data class ExamEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val classSectionId: Long,
    val examCode: String,
    val title: String,
    val subject: String,
    val gradeLevel: String,
    val schoolYear: String,
    val term: String,
    val itemCount: Int,
    val choiceCount: Int,
    val answerKeyConfig: String,
    val createdAtMillis: Long,
)

/*
 * Defines the Room table pending_checks, where each row links one class section, student, activity
 * and question by id to an extracted answer, a suggested score out of maxScore, and feedback text.
 */
package com.vallato.app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With an id of 0, Room assigns the key on insert; the four reference ids are plain columns, with
 * no declared foreign keys.
 */
@Entity(tableName = "pending_checks")
data class PendingCheckEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val classSectionId: Long,
    val studentId: Long,
    val activityId: Long,
    val questionId: Long,
    val extractedAnswer: String,
    val suggestedScore: Int,
    val maxScore: Int,
    val studentFeedback: String,
    val teacherNotes: String,
    val scanQuality: String,
    val sourceType: String,
    val schoolYear: String,
    val term: String,
    val rubricBreakdownConfig: String,
    val createdAtMillis: Long
)

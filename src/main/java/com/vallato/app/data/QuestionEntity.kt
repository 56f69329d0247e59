/*
 * Defines the Room table questions, where each row belongs to one activity by id.
 */
package com.vallato.app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * expectedIdeas may be null; with an id of 0, Room assigns the key.
 */
@Entity(tableName = "questions")
data class QuestionEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val activityId: Long,
    val questionCode: String,
    val prompt: String,
    val expectedIdeas: String?
)

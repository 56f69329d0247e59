package com.vallato.app.data

import androidx.room.Embedded
import androidx.room.Relation

/**
 * An activity with every question whose activityId equals its id.
 */
data class ActivityWithQuestions(
    @Embedded
    val activity: ActivityEntity,
    @Relation(
        parentColumn = "id",
        entityColumn = "activityId"
    )
    val questions: List<QuestionEntity>
)

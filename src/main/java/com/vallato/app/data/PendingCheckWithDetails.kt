/*
 * Loads one pending_checks row as Room query results, together with the class section, student,
 * activity and question rows whose ids match its reference columns.
 */
package com.vallato.app.data

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Room fills each relation with its own lookup on the entity's id column; every relation field is
 * non-null, so each referenced row is expected to exist.
 */
data class PendingCheckWithDetails(
    @Embedded val pendingCheck: PendingCheckEntity,
    @Relation(
        parentColumn = "classSectionId",
        entityColumn = "id"
    )
    val classSection: ClassSectionEntity,
    @Relation(
        parentColumn = "studentId",
        entityColumn = "id"
    )
    val student: StudentEntity,
    @Relation(
        parentColumn = "activityId",
        entityColumn = "id"
    )
    val activity: ActivityEntity,
    @Relation(
        parentColumn = "questionId",
        entityColumn = "id"
    )
    val question: QuestionEntity
)

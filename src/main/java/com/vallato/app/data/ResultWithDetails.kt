/*
 * Pairs one result with its section, student, activity and question records.
 */
package com.vallato.app.data

data class ResultWithDetails(
    val result: ResultEntity,
    val classSection: ClassSectionEntity,
    val student: StudentEntity,
    val activity: ActivityEntity,
    val question: QuestionEntity
)

/*
 * Room result pairing one section's columns with every student whose classSectionId equals that
 * section's id.
 */
package com.vallato.app.data

import androidx.room.Embedded
import androidx.room.Relation

data class ClassSectionWithStudents(
    @Embedded
    val classSection: ClassSectionEntity,
    @Relation(
        parentColumn = "id",
        entityColumn = "classSectionId"
    )
    val students: List<StudentEntity>
)

/*
 * Defines the Room table of students, each tied to one class section.
 */
package com.vallato.app.data

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a section also deletes its students, and studentCode must be unique across the whole
 * table, not only within a section.
 */
@Entity(
    tableName = "students",
    foreignKeys = [
        ForeignKey(
            entity = ClassSectionEntity::class,
            parentColumns = ["id"],
            childColumns = ["classSectionId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [
        Index("classSectionId"),
        Index(value = ["studentCode"], unique = true),
        Index("classSectionId", "fullName"),
    ],
)
/**
 * An id of 0 lets Room assign the key on insert.
 */
data class StudentEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val classSectionId: Long,
    val studentCode: String,
    val fullName: String,
    val sex: String = "Unspecified",
    val photoPath: String? = null
)

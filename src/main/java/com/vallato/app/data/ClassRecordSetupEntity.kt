/*
 * Room table of grading setups for one class section in a given school year and term, linked to
 * its section row by classSectionId.
 */
package com.vallato.app.data

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index allows one row per section, year and term, so inserting a repeat of those three
 * conflicts; CASCADE deletes these rows with their section.
 */
@Entity(
    tableName = "class_record_setup",
    foreignKeys = [
        ForeignKey(
            entity = ClassSectionEntity::class,
            parentColumns = ["id"],
            childColumns = ["classSectionId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index(value = ["classSectionId", "schoolYear", "term"], unique = true)]
)
data class ClassRecordSetupEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val classSectionId: Long,
    val schoolYear: String,
    val term: String,
    val writtenWorksWeight: Int = 30,
    val performanceTasksWeight: Int = 50,
    val endTermExamWeight: Int = 20,
    val writtenWorksMaxScores: String = "",
    val performanceTaskMaxScores: String = "",
    val examMaxScores: String = ""
)

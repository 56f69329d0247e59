package com.vallato.app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One activity of one class section; the same code given to several sections is one row each.
 * rubricConfig holds the criteria as "name:points|name:points".
 */
@Entity(tableName = "activities")
data class ActivityEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val classSectionId: Long,
    val activityCode: String,
    val title: String,
    val subject: String,
    val gradeLevel: String,
    val language: String,
    val schoolYear: String,
    val term: String,
    val maxScore: Int,
    val rubricConfig: String
)

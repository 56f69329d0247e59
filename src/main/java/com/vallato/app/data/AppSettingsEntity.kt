package com.vallato.app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The single settings row; observeAppSettings reads only id 1, so that is the default id.
 */
@Entity(tableName = "app_settings")
data class AppSettingsEntity(
    @PrimaryKey val id: Int = 1,
    val schoolYear: String,
    val term: String,
    val subjectLanguage: String
)

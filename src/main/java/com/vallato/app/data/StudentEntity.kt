package com.vallato.app.data

/**
 * Sex defaults to "Unspecified" and photoPath may be null when no photo is stored.
 */
data class StudentEntity(
    val id: Long = 0,
    val classSectionId: Long,
    val studentCode: String,
    val fullName: String,
    val sex: String = "Unspecified",
    val photoPath: String? = null
)

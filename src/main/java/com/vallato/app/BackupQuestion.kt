package com.vallato.app

/**
 * Backup record tying a question code to its activity by id.
 */
data class BackupQuestion(
    val id: Long,
    val activityId: Long,
    val questionCode: String
)

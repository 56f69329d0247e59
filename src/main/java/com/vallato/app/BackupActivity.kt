/*
 * Holds one activity for backup, linked to its class section through classSectionId.
 */
package com.vallato.app

data class BackupActivity(
    val id: Long,
    val classSectionId: Long,
    val activityCode: String
)

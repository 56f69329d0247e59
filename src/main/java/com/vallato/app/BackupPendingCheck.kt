package com.vallato.app

/**
 * Backup entry for a pending check, carrying only its id.
 */
private data class BackupPendingCheck(
    val id: Long
)

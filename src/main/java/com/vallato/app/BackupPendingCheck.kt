/*
 * Holds a pending check for backup, identified only by its id.
 */
package com.vallato.app

data class BackupPendingCheck(
    val id: Long
)

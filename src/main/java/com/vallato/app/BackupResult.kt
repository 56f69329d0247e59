/*
 * Holds one result record that links a class section, student and activity by id.
 */
package com.vallato.app

data class BackupResult(
    val id: Long,
    val classSectionId: Long,
    val studentId: Long,
    val activityId: Long
)

/*
 * Holds one student record: its id, its class section id and its student code.
 */
package com.vallato.app

data class BackupStudent(
    val id: Long,
    val classSectionId: Long,
    val studentCode: String
)

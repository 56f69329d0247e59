/*
 * Holds a class section for backup; the three weights default to 30, 50 and 20, totalling 100, and
 * the other fields default when not given.
 */
package com.vallato.app

data class BackupClassSection(
    val id: Long,
    val name: String,
    val photoPath: String? = null,
    val writtenWorksWeight: Int = 30,
    val performanceTasksWeight: Int = 50,
    val endTermExamWeight: Int = 20,
    val writtenWorksMaxScores: String = "",
    val performanceTaskMaxScores: String = "",
    val examMaxScores: String = ""
)

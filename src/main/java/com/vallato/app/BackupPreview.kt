/*
 * Bundles backup metadata (app, export time, format and schema versions) with each record list,
 * and exposes counts read from those lists.
 */
package com.vallato.app

data class BackupPreview(
    val appName: String,
    val appVersion: String,
    val exportedAt: String,
    val backupFormatVersion: Int,
    val databaseSchemaVersion: Int,
    val classSections: List<BackupClassSection>,
    val students: List<BackupStudent>,
    val activities: List<BackupActivity>,
    val questions: List<BackupQuestion>,
    val pendingChecks: List<BackupPendingCheck>,
    val results: List<BackupResult>
) {
    /**
     * These body getters recompute the size on each read and are left out of equals and toString.
     */
    val classSectionCount: Int get() = classSections.size
    val studentCount: Int get() = students.size
    val activityCount: Int get() = activities.size
    val questionCount: Int get() = questions.size
    val pendingCheckCount: Int get() = pendingChecks.size
    val resultCount: Int get() = results.size
}

/*
 * Writes the whole database to a JSON file, reads such a file back into a preview, and compares
 * that preview with the device's data to count what a restore would add. Export takes a repository
 * snapshot, turns each table's rows into JSON objects by reflection, and saves the text under
 * Downloads. Import takes two steps: parseBackupPreview reads and checks the file, then
 * buildRestorePlan compares its result with a fresh snapshot. Each function wraps its work in
 * runCatching, so a thrown error comes back as a failed Result.
 */
package com.vallato.app

import android.content.Context
import android.net.Uri
import android.os.Environment
import com.vallato.app.data.VALLATO_DATABASE_SCHEMA_VERSION
import com.vallato.app.data.VallaToRepository
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.lang.reflect.Modifier
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * This name also serves as the folder under Downloads and as the appName value that
 * parseBackupPreview requires before it accepts a file.
 */
private const val BACKUP_APP_NAME = "VallaTo"
private const val BACKUP_FORMAT_VERSION = 1

/**
 * Writes every table of the repository as one JSON file into Downloads/VallaTo and returns the
 * file's name.
 */
internal suspend fun exportJsonBackup(context: Context, repository: VallaToRepository): Result<String> = runCatching {
    val snapshot = repository.getBackupSnapshot()
    // The export time and the file name each read the clock separately, so they can differ by a
    // second.
    val json = JSONObject()
        .put("appName", BACKUP_APP_NAME)
        .put("appVersion", BuildConfig.VERSION_NAME)
        .put("exportedAt", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(Date()))
        .put("backupFormatVersion", BACKUP_FORMAT_VERSION)
        .put("databaseSchemaVersion", VALLATO_DATABASE_SCHEMA_VERSION)
        .put("appSettings", rowsToJson(snapshot.appSettings))
        .put("classSections", rowsToJson(snapshot.classSections))
        .put("students", rowsToJson(snapshot.students))
        .put("activities", rowsToJson(snapshot.activities))
        .put("questions", rowsToJson(snapshot.questions))
        .put("pendingChecks", rowsToJson(snapshot.pendingChecks))
        .put("attendanceRecords", rowsToJson(snapshot.attendanceRecords))
        .put("exams", rowsToJson(snapshot.exams))
        .put("examResults", rowsToJson(snapshot.examResults))
        .put("results", rowsToJson(snapshot.results))
    val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), BACKUP_APP_NAME)
    // A failed mkdirs throws here through check, and runCatching returns it as the failure.
    check(folder.isDirectory || folder.mkdirs()) { "Cannot create ${folder.path}" }
    val fileName = "vallato-backup-" + SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(Date()) + ".json"
    // The JSON is indented two spaces per level.
    File(folder, fileName).writeText(json.toString(2))
    fileName
}

/**
 * Each row becomes an object of its fields, as the entity names them.
 */
private fun rowsToJson(rows: List<Any>): JSONArray = JSONArray(rows.map { row ->
    JSONObject().apply {
        // Only fields declared by the row's own class are read, skipping static and synthetic
        // ones. A null value is written as JSON null, so the key stays present.
        row.javaClass.declaredFields.filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }.forEach { field ->
            field.isAccessible = true
            put(field.name, field.get(row) ?: JSONObject.NULL)
        }
    }
})

/**
 * Reads a backup file written by exportJsonBackup; another JSON or text file fails with a message.
 */
internal fun parseBackupPreview(context: Context, uri: Uri): Result<BackupPreview> = runCatching {
    // A null stream from the resolver fails with the open message; a read error fails with its own
    // exception.
    val text = context.contentResolver.openInputStream(uri)?.use { it.bufferedReader().readText() }
        ?: throw IllegalArgumentException("This backup file could not be opened.")
    // Text that is not a JSON object becomes null here, so the require below reports it as not a
    // backup.
    val json = runCatching { JSONObject(text) }.getOrNull()
    require(json != null && json.optString("appName") == BACKUP_APP_NAME && json.has("backupFormatVersion")) {
        "This file is not a VallaTo backup."
    }
    // A missing array gives an empty list. A row missing a required key makes getLong or getString
    // throw, which fails the whole preview.
    fun rows(name: String): List<JSONObject> = json.optJSONArray(name)?.let { array ->
        (0 until array.length()).map { array.getJSONObject(it) }
    }.orEmpty()
    BackupPreview(
        appName = json.getString("appName"),
        appVersion = json.optString("appVersion"),
        exportedAt = json.optString("exportedAt"),
        backupFormatVersion = json.getInt("backupFormatVersion"),
        databaseSchemaVersion = json.optInt("databaseSchemaVersion"),
        classSections = rows("classSections").map {
            // photoPath keeps JSON null as null. Weights missing from a row default to 30, 50 and
            // 20.
            BackupClassSection(
                id = it.getLong("id"),
                name = it.getString("name"),
                photoPath = if (it.isNull("photoPath")) null else it.getString("photoPath"),
                writtenWorksWeight = it.optInt("writtenWorksWeight", 30),
                performanceTasksWeight = it.optInt("performanceTasksWeight", 50),
                endTermExamWeight = it.optInt("endTermExamWeight", 20),
                writtenWorksMaxScores = it.optString("writtenWorksMaxScores"),
                performanceTaskMaxScores = it.optString("performanceTaskMaxScores"),
                examMaxScores = it.optString("examMaxScores")
            )
        },
        students = rows("students").map { BackupStudent(it.getLong("id"), it.getLong("classSectionId"), it.getString("studentCode")) },
        activities = rows("activities").map { BackupActivity(it.getLong("id"), it.getLong("classSectionId"), it.getString("activityCode")) },
        questions = rows("questions").map { BackupQuestion(it.getLong("id"), it.getLong("activityId"), it.getString("questionCode")) },
        pendingChecks = rows("pendingChecks").map { BackupPendingCheck(it.getLong("id")) },
        results = rows("results").map {
            BackupResult(it.getLong("id"), it.getLong("classSectionId"), it.getLong("studentId"), it.getLong("activityId"))
        }
    )
}

/**
 * Compares a previewed backup with the data on the device: classes match by name, students by
 * their code (unique on the device), activities by code within the class of the same name, and a
 * result may already exist when both its student and its activity do.
 */
internal suspend fun buildRestorePlan(preview: BackupPreview, repository: VallaToRepository): Result<RestorePlan> = runCatching {
    val device = repository.getBackupSnapshot()
    // Names are trimmed and lowercased, so " Grade 7-A " on the device matches "grade 7-a" in the
    // backup.
    val deviceClassIdByName = device.classSections.associate { it.name.trim().lowercase(Locale.ROOT) to it.id }
    val deviceStudentCodes = device.students.map { it.studentCode }.toSet()
    val deviceActivityKeys = device.activities.map { it.classSectionId to it.activityCode }.toSet()
    val backupClassNames = preview.classSections.associate { it.id to it.name.trim().lowercase(Locale.ROOT) }
    val existingClasses = preview.classSections.count { deviceClassIdByName.containsKey(backupClassNames[it.id]) }
    val duplicateStudents = preview.students.filter { it.studentCode in deviceStudentCodes }.map { it.id }.toSet()
    // A backup activity's class id is mapped to that class's name, then to the device class with
    // the same name. Codes are therefore compared within the matching class.
    val duplicateActivities = preview.activities.filter { activity ->
        val deviceClassId = deviceClassIdByName[backupClassNames[activity.classSectionId]]
        deviceClassId != null && (deviceClassId to activity.activityCode) in deviceActivityKeys
    }.map { it.id }.toSet()
    // A result counts only when its student and its activity are both duplicates. A result that
    // links a duplicate student to a new activity still counts as one to add.
    val possibleResults = preview.results.count { it.studentId in duplicateStudents && it.activityId in duplicateActivities }
    // Each amount to add is the preview's count minus the matches. For example, a studentCount of
    // 10 with 2 duplicate codes gives 8 students to add.
    RestorePlan(
        classesToAdd = preview.classSectionCount - existingClasses,
        classesAlreadyExisting = existingClasses,
        studentsToAdd = preview.studentCount - duplicateStudents.size,
        studentsWithDuplicateCodes = duplicateStudents.size,
        activitiesToAdd = preview.activityCount - duplicateActivities.size,
        activitiesWithDuplicateCodes = duplicateActivities.size,
        resultsToAdd = preview.resultCount - possibleResults,
        resultsMayAlreadyExist = possibleResults
    )
}

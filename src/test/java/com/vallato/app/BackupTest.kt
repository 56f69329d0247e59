/*
 * Exports a backup of the seeded data and feeds the file back through the document picker. It then
 * checks the preview counts and the restore plan, which finds every class, student and activity
 * already on the device. It also checks that a JSON file that is not a backup is refused.
 */
package com.vallato.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import java.io.File

class BackupTest : AppTest() {
    /**
     * Clicks Preview backup, then answers the picker request it started with the file's URI, as if
     * the user had chosen that file.
     */
    private fun pick(file: File) {
        click("Preview backup")
        val shadow = shadowOf(rule.activity)
        val request = shadow.peekNextStartedActivityForResult()
        shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun exportPreviewAndCheckTheRestorePlan() {
        waitFor("SY 2026-2027  Term 1")
        click("Account")
        click("Export backup")
        waitForToast("Exported ")
        // The file name sits between the toast's fixed prefix and suffix.
        val fileName = ShadowToast.getTextOfLatestToast().removePrefix("Exported ").removeSuffix(" to Downloads/VallaTo.")
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VallaTo")

        pick(File(folder, fileName))
        val students = runBlocking { dao.getAllStudents() }.size
        waitFor("Students: $students")
        waitFor("Classes: 2")
        waitFor("Activities: 1")
        waitFor("Questions: 1")
        click("Check restore plan")
        waitFor("Classes: 0 to add, 2 already on this device")
        waitFor("Students: 0 to add, $students with codes already used")
        waitFor("Activities: 0 to add, 1 with codes already used in that class")
        waitFor("Results: 0 to add, 0 may already exist")
    }

    @Test
    fun aFileThatIsNotABackupShowsTheError() {
        val notes = File(rule.activity.cacheDir, "notes.json").apply { writeText("{\"hello\": 1}") }
        click("Account")
        pick(notes)
        waitFor("This file is not a VallaTo backup.")
    }
}

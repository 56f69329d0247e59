/*
 * Runs the JSON backup export and reports the outcome in a long Toast, naming the exported file or
 * quoting the failure message.
 */
package com.vallato.app

import android.content.Context
import android.widget.Toast
import com.vallato.app.data.VallaToRepository

suspend fun reportBackupExport(context: Context, repository: VallaToRepository) {
    val result = exportJsonBackup(context, repository)
    result.onSuccess { fileName ->
        Toast.makeText(context, "Exported $fileName to Downloads/VallaTo.", Toast.LENGTH_LONG).show()
    }
    result.onFailure { error ->
        Toast.makeText(context, "Backup failed: ${error.message}", Toast.LENGTH_LONG).show()
    }
}

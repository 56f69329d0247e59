/*
 * Parses the backup at a Uri and routes the Result into Compose state: the preview on success,
 * otherwise the exception message or a fixed fallback text.
 */
package com.vallato.app

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState

suspend fun previewBackupFile(
    context: Context,
    uri: Uri,
    backupPreview: MutableState<BackupPreview?>,
    backupPreviewError: MutableState<String?>
) {
    parseBackupPreview(context, uri)
        .onSuccess { preview ->
            backupPreview.value = preview
        }
        .onFailure { error ->
            backupPreviewError.value = error.message ?: "This backup file could not be previewed."
        }
}

/*
 * Builds a restore plan from a backup preview and writes the outcome into Compose state. On
 * success it clears the preview and stores the plan. On failure it sets only an error message.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.VallaToRepository

internal suspend fun accountScreenCheckRestorePlan(
    preview: BackupPreview,
    repository: VallaToRepository,
    backupPreview: MutableState<BackupPreview?>,
    restorePlan: MutableState<RestorePlan?>,
    restorePlanError: MutableState<String?>,
) {
    // A failure whose exception has no message falls back to the fixed text below.
    buildRestorePlan(preview, repository)
        .onSuccess { plan ->
            setBackupPreview(backupPreview, null)
            setRestorePlan(restorePlan, plan)
        }
        .onFailure { error ->
            setRestorePlanError(restorePlanError, error.message ?: "Restore plan could not be checked.")
        }
}

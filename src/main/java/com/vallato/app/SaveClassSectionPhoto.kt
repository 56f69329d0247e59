/*
 * Crops a picked image by zoom and offset, stores it as the class section's photo, and returns to
 * class detail.
 */
package com.vallato.app

import android.content.Context
import androidx.compose.runtime.MutableState
import com.vallato.app.data.VallaToRepository
import java.io.File

internal suspend fun saveClassSectionPhoto(
    context: Context,
    sourcePath: String,
    targetClass: ClassSection,
    photoZoom: Float,
    photoOffsetX: Float,
    photoOffsetY: Float,
    repository: VallaToRepository,
    pendingPhotoPath: MutableState<String?>,
    screen: MutableState<Screen>
) {
    val savedPath = cropAndSaveClassSectionPhoto(
        context = context,
        sourcePath = sourcePath,
        classSectionId = targetClass.id,
        zoom = photoZoom,
        offsetX = photoOffsetX,
        offsetY = photoOffsetY
    )
    // On a null result the stored photo stays unchanged, yet the pending path is still cleared.
    if (savedPath == null) {
        pendingPhotoPath.value = null
        screen.value = Screen.ClassDetail
        return
    }

    repository.updateClassSectionPhoto(targetClass.id, savedPath)
    // Deletes the uncropped source only if the crop wrote elsewhere; delete errors are ignored.
    if (savedPath != sourcePath) {
        runCatching { File(sourcePath).delete() }
    }
    pendingPhotoPath.value = null
    screen.value = Screen.ClassDetail
}

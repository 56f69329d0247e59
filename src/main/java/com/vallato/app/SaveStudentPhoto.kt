/*
 * Crops a picked image by zoom and offset, stores it as the student's photo, and returns to the
 * performance screen.
 */
package com.vallato.app

import android.content.Context
import androidx.compose.runtime.MutableState
import com.vallato.app.data.VallaToRepository
import java.io.File

internal suspend fun saveStudentPhoto(
    context: Context,
    sourcePath: String,
    student: Student,
    photoZoom: Float,
    photoOffsetX: Float,
    photoOffsetY: Float,
    repository: VallaToRepository,
    pendingPhotoPath: MutableState<String?>,
    screen: MutableState<Screen>
) {
    val savedPath = cropAndSaveStudentPhoto(
        context = context,
        sourcePath = sourcePath,
        studentId = student.id,
        zoom = photoZoom,
        offsetX = photoOffsetX,
        offsetY = photoOffsetY
    )
    // On a null result the stored photo stays unchanged, yet the pending path is still cleared.
    if (savedPath == null) {
        pendingPhotoPath.value = null
        screen.value = Screen.StudentPerformance
        return
    }

    repository.updateStudentPhoto(student.id, savedPath)
    // Deletes the uncropped source only if the crop wrote elsewhere; delete errors are ignored.
    if (savedPath != sourcePath) {
        runCatching { File(sourcePath).delete() }
    }
    pendingPhotoPath.value = null
    screen.value = Screen.StudentPerformance
}

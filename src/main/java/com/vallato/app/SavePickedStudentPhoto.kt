/*
 * Saves a picked image for the student and passes the returned path to the callback; if no path
 * comes back, a long toast is shown and the callback is not called.
 */
package com.vallato.app

import android.content.Context
import android.net.Uri
import android.widget.Toast

internal suspend fun savePickedStudentPhoto(
    context: Context,
    student: Student,
    uri: Uri,
    onPhotoSelected: (Student, String) -> Unit
) {
    val savedPath = saveStudentPhotoFromUri(
        context = context,
        studentId = student.id,
        sourceUri = uri
    )
    if (savedPath != null) {
        onPhotoSelected(student, savedPath)
    } else {
        Toast.makeText(context, "Could not save photo.", Toast.LENGTH_LONG).show()
    }
}

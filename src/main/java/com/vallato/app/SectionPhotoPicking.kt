/*
 * Saves a picked image for a class section and then either passes the saved result to the callback
 * or shows a long toast.
 */
package com.vallato.app

import android.content.Context
import android.net.Uri
import android.widget.Toast

suspend fun pickSectionPhoto(
    context: Context,
    classSection: ClassSection,
    uri: Uri,
    onSectionPhotoPicked: (ClassSection, String) -> Unit,
) {
    val pictureFile = saveClassSectionPhotoFromUri(context, classSection.id, uri)
    // A null result means the save failed, and in that case the callback is never called.
    if (pictureFile != null) {
        onSectionPhotoPicked(classSection, pictureFile)
    } else {
        Toast.makeText(context, "Could not save section picture.", Toast.LENGTH_LONG).show()
    }
}

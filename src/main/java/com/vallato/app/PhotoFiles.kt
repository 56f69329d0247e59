package com.vallato.app

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import kotlin.math.min
import kotlin.math.roundToInt

// Pictures are copied into the app's files, then cropped to the square the crop screen shows.

internal fun saveStudentPhotoFromUri(context: Context, studentId: Long, sourceUri: Uri): String? =
    copyPictureFromUri(context, sourceUri, "student_${studentId}_picked")

internal fun saveClassSectionPhotoFromUri(context: Context, classSectionId: Long, uri: Uri): String? =
    copyPictureFromUri(context, uri, "section_${classSectionId}_picked")

internal fun cropAndSaveStudentPhoto(
    context: Context,
    sourcePath: String,
    studentId: Long,
    zoom: Float,
    offsetX: Float,
    offsetY: Float
): String? = cropSquarePicture(context, sourcePath, "student_$studentId", zoom, offsetX, offsetY)

internal fun cropAndSaveClassSectionPhoto(
    context: Context,
    sourcePath: String,
    classSectionId: Long,
    zoom: Float,
    offsetX: Float,
    offsetY: Float
): String? = cropSquarePicture(context, sourcePath, "section_$classSectionId", zoom, offsetX, offsetY)

/**
 * The millisecond suffix gives each save its own file instead of overwriting the last one. The
 * photos folder is created on first use.
 */
private fun pictureFile(context: Context, name: String): File =
    File(File(context.filesDir, "photos").apply { mkdirs() }, "${name}_${System.currentTimeMillis()}.jpg")

/**
 * Returns the copy's path, or null when the picture cannot be read.
 */
private fun copyPictureFromUri(context: Context, uri: Uri, name: String): String? = runCatching {
    val target = pictureFile(context, name)
    // A provider that returns no stream makes the whole function return null before the target is
    // opened for writing. Any exception while copying also yields null.
    val input = context.contentResolver.openInputStream(uri) ?: return null
    input.use { source -> target.outputStream().use { source.copyTo(it) } }
    target.absolutePath
}.getOrNull()

/**
 * The square (left, top, side) of a width x height picture that the crop screen shows and saves.
 * The square side is the picture's shorter side divided by zoom (1 to 2.5); offsets of -1..1 move
 * the square from one edge of the free space to the other, 0 being the centre.
 */
internal fun cropSquare(width: Int, height: Int, zoom: Float, offsetX: Float, offsetY: Float): Triple<Int, Int, Int> {
    // Example: for 4000 x 3000 at zoom 2, the side is 3000 / 2 = 1500. Because zoom is at least 1,
    // the side never exceeds the shorter edge, and it is never below 1.
    val side = (min(width, height) / zoom.coerceIn(1f, 2.5f)).roundToInt().coerceAtLeast(1)
    // Continuing the example: offset 0 gives (4000 - 1500) * 1 / 2 = 1250, -1 gives 0 and 1 gives
    // 2500. The square always stays inside the picture.
    val left = ((width - side) * (offsetX.coerceIn(-1f, 1f) + 1f) / 2f).roundToInt()
    val top = ((height - side) * (offsetY.coerceIn(-1f, 1f) + 1f) / 2f).roundToInt()
    return Triple(left, top, side)
}

private fun cropSquarePicture(
    context: Context,
    sourcePath: String,
    name: String,
    zoom: Float,
    offsetX: Float,
    offsetY: Float
): String? = runCatching {
    // An unreadable or non-image file decodes to null, which is returned as is.
    val source = BitmapFactory.decodeFile(sourcePath) ?: return null
    val (left, top, side) = cropSquare(source.width, source.height, zoom, offsetX, offsetY)
    // The rectangle from cropSquare lies within the source, which createBitmap requires.
    val cropped = Bitmap.createBitmap(source, left, top, side, side)
    val target = pictureFile(context, name)
    // Saved as JPEG at quality 90 whatever the source format was.
    target.outputStream().use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    target.absolutePath
}.getOrNull()

/*
 * Pointer handler that turns pinch and drag gestures into a student photo's crop zoom and offsets,
 * writing them into states that the caller shares with the photo display.
 */
package com.vallato.app

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class StudentPhotoCropGestureHandler(
    private val photoZoom: MutableState<Float>,
    private val photoOffsetX: MutableState<Float>,
    private val photoOffsetY: MutableState<Float>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Zoom builds up as a product, so two 2x pinches from 1 give 4, which is clamped to 2.5. A
        // vertical drag of a full height moves the Y offset by 2 in the opposite direction.
        detectTransformGestures { _, pan, zoom, _ ->
            photoZoom.value = (photoZoom.value * zoom).coerceIn(1f, 2.5f)
            // Offsets are kept relative to the view size, in the range -1..1
            photoOffsetX.value = (photoOffsetX.value - (pan.x / size.width) * 2f).coerceIn(-1f, 1f)
            photoOffsetY.value = (photoOffsetY.value - (pan.y / size.height) * 2f).coerceIn(-1f, 1f)
        }
    }
}

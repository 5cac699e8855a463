package org.bravevel.scanner.utils

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateRotation
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Like Compose's detectTransformGestures, but it only watches: it neither consumes the changes nor
 * stops when a child (such as a WebView) has consumed them, so the child keeps its own scrolling.
 * onGesture also receives the first pointer and all changes of the event.
 */
suspend fun PointerInputScope.detectTransformGesturesOverride(
    onGesture: (
        centroid: Offset,
        pan: Offset,
        zoom: Float,
        rotation: Float,
        mainPointer: PointerInputChange,
        changes: List<PointerInputChange>
    ) -> Unit
) {
    awaitEachGesture {
        awaitFirstDown(requireUnconsumed = false)
        do {
            val event = awaitPointerEvent()
            val pan = event.calculatePan()
            val zoom = event.calculateZoom()
            val rotation = event.calculateRotation()
            if (pan != Offset.Zero || zoom != 1f || rotation != 0f) {
                onGesture(event.calculateCentroid(useCurrent = false), pan, zoom, rotation, event.changes.first(), event.changes)
            }
        } while (event.changes.any { it.pressed })
    }
}

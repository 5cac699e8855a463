/*
 * Draws the image scaled into the view and keeps the crop rectangle in image pixels, mapping it to
 * view coordinates through one scale factor and a centring origin. Touches are mapped back by
 * dividing by that scale. They then resize the rectangle from a corner or move it whole, clamped
 * to the image bounds and a minimum size. Each drag step marks the image edited and reports the
 * new rectangle, still in image pixels.
 */
package org.bravevel.scanner.ui.cropper

import android.graphics.Bitmap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize
import kotlin.math.roundToInt
import org.bravevel.scanner.ui.cropper.settings.CropProperties
import org.bravevel.scanner.ui.cropper.settings.CropStyle

/**
 * Shows imageBitmap with a crop rectangle the user drags by its corner handles or moves from
 * inside. While deleting, the handles are hidden and touches are ignored. When isCropping turns
 * true, the part of the image inside the rectangle is handed to onCropStart.
 */
@Composable
fun ImageCropper(
    imageBitmap: ImageBitmap,
    contentDescription: String?,
    cropStyle: CropStyle,
    cropProperties: CropProperties,
    isCropping: Boolean,
    deleting: Boolean,
    modifierBorderColor: Color,
    onDrag: (Rect) -> Unit,
    onCropStart: (ImageBitmap) -> Unit,
    onSetEdited: () -> Unit,
) {
    val imageSize = Size(imageBitmap.width.toFloat(), imageBitmap.height.toFloat())
    // The crop rectangle in image pixels, reset for every new image.
    var cropRect by remember(imageBitmap) {
        // inset is the margin on each side as a share of the image. An overlayRatio of 0.8 on a
        // 1000x800 image gives an inset of 0.1 and a rectangle from (100, 80) to (900, 720).
        val inset = (1f - cropProperties.overlayRatio.coerceIn(0f, 1f)) / 2f
        mutableStateOf(
            Rect(imageSize.width * inset, imageSize.height * inset, imageSize.width * (1f - inset), imageSize.height * (1f - inset))
        )
    }
    var viewSize by remember { mutableStateOf(IntSize.Zero) }
    // Until the first size arrives, scale is 1. After that only scaleX is used, so the factor is
    // treated as uniform. Fitting 1000x800 into a 500x800 view with ContentScale.Fit gives 0.5, a
    // shown size of 500x400 and an origin of (0, 200).
    val scale = if (viewSize == IntSize.Zero) 1f else cropProperties.contentScale.computeScaleFactor(imageSize, viewSize.toSize()).scaleX
    val imageOrigin = Offset((viewSize.width - imageSize.width * scale) / 2f, (viewSize.height - imageSize.height * scale) / 2f)
    val toView: (Offset) -> Offset = { imageOrigin + it * scale }
    // pointerInput restarts only for a new image or a change of deleting, so the running gesture
    // reads scale, mapping and callbacks through these holders to see their latest values.
    val currentScale by rememberUpdatedState(scale)
    val currentToView by rememberUpdatedState(toView)
    val currentOnDrag by rememberUpdatedState(onDrag)
    val currentOnSetEdited by rememberUpdatedState(onSetEdited)

    LaunchedEffect(isCropping) {
        if (isCropping) {
            // The region is clamped so createBitmap never reads outside the bitmap. left stays
            // within 0..width-1 and width within 1..width-left, so a left of 999.6 on a 1000-pixel
            // image becomes 999 with width 1.
            val left = cropRect.left.roundToInt().coerceIn(0, imageBitmap.width - 1)
            val top = cropRect.top.roundToInt().coerceIn(0, imageBitmap.height - 1)
            val width = cropRect.width.roundToInt().coerceIn(1, imageBitmap.width - left)
            val height = cropRect.height.roundToInt().coerceIn(1, imageBitmap.height - top)
            onCropStart(Bitmap.createBitmap(imageBitmap.asAndroidBitmap(), left, top, width, height).asImageBitmap())
        }
    }

    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .onSizeChanged { viewSize = it }
            .semantics { if (contentDescription != null) this.contentDescription = contentDescription }
            .pointerInput(imageBitmap, deleting) {
                if (deleting) return@pointerInput
                awaitEachGesture {
                    val down = awaitFirstDown()
                    val touchRegion = cropRect.let { r ->
                        val position = down.position
                        val corners = listOf(
                            TouchRegion.TopLeft to r.topLeft, TouchRegion.TopRight to r.topRight,
                            TouchRegion.BottomLeft to r.bottomLeft, TouchRegion.BottomRight to r.bottomRight,
                        )
                        // Corners are tested in the order listed, so when handles overlap on a
                        // small rectangle the first match wins. The hit radius is handleSize,
                        // twice the drawn handle radius.
                        corners.firstOrNull { (_, corner) ->
                            (currentToView(corner) - position).getDistance() <= cropProperties.handleSize
                        }?.first ?: if (Rect(currentToView(r.topLeft), currentToView(r.bottomRight)).contains(position)) {
                            TouchRegion.Inside
                        } else {
                            TouchRegion.None
                        }
                    }
                    // A touch outside the rectangle and its handles is left unconsumed and ends
                    // this gesture.
                    if (touchRegion == TouchRegion.None) return@awaitEachGesture
                    drag(down.id) { change ->
                        val d = change.positionChange() / currentScale
                        change.consume()
                        // The drag delta was divided by scale into image pixels, so 10 screen
                        // pixels at scale 0.5 move 20. The on-screen minimum is converted the same
                        // way and capped at the image size.
                        val minWidth = (cropProperties.minDimension.width / currentScale).coerceAtMost(imageSize.width)
                        val minHeight = (cropProperties.minDimension.height / currentScale).coerceAtMost(imageSize.height)
                        val r = cropRect
                        // When handlesTouched accepts the region, only the dragged corner's two
                        // edges move. Each edge is clamped between the image edge and the opposite
                        // edge less the minimum, so with right at 900 and a 100-pixel minimum,
                        // left stops at 800.
                        cropRect = if (handlesTouched(touchRegion)) {
                            val movesLeft = touchRegion == TouchRegion.TopLeft || touchRegion == TouchRegion.BottomLeft
                            val movesTop = touchRegion == TouchRegion.TopLeft || touchRegion == TouchRegion.TopRight
                            Rect(
                                left = if (movesLeft) (r.left + d.x).coerceIn(0f, r.right - minWidth) else r.left,
                                top = if (movesTop) (r.top + d.y).coerceIn(0f, r.bottom - minHeight) else r.top,
                                right = if (movesLeft) r.right else (r.right + d.x).coerceIn(r.left + minWidth, imageSize.width),
                                bottom = if (movesTop) r.bottom else (r.bottom + d.y).coerceIn(r.top + minHeight, imageSize.height),
                            )
                        } else {
                            // A move clamps each delta so no edge leaves the image. With left at
                            // 100, the rectangle can shift at most 100 pixels left.
                            r.translate(
                                d.x.coerceIn(-r.left, imageSize.width - r.right),
                                d.y.coerceIn(-r.top, imageSize.height - r.bottom)
                            )
                        }
                        // Both callbacks fire on every drag event, with the rectangle in image
                        // pixels.
                        currentOnSetEdited()
                        currentOnDrag(cropRect)
                    }
                }
            }
    ) {
        // Uses the same origin and scale as the touch mapping, so drawing and hit-testing agree.
        val shown = Rect(imageOrigin, imageSize * scale)
        drawImage(
            image = imageBitmap,
            dstOffset = IntOffset(shown.left.roundToInt(), shown.top.roundToInt()),
            dstSize = IntSize(shown.width.roundToInt(), shown.height.roundToInt()),
        )
        drawRect(modifierBorderColor, shown.topLeft, shown.size, style = Stroke(1f))

        val crop = Rect(toView(cropRect.topLeft), toView(cropRect.bottomRight))
        // The shade outside the crop rectangle, as four bands around it.
        drawRect(cropStyle.overlayColor, shown.topLeft, Size(shown.width, crop.top - shown.top))
        drawRect(cropStyle.overlayColor, Offset(shown.left, crop.bottom), Size(shown.width, shown.bottom - crop.bottom))
        // The side bands cover only the crop's height, since the top and bottom bands already span
        // the full width. Overlapping bands would shade the corners twice.
        drawRect(cropStyle.overlayColor, Offset(shown.left, crop.top), Size(crop.left - shown.left, crop.height))
        drawRect(cropStyle.overlayColor, Offset(crop.right, crop.top), Size(shown.right - crop.right, crop.height))

        drawRect(cropStyle.handleColor, crop.topLeft, crop.size, style = Stroke(2f))
        if (cropStyle.drawGrid) {
            // Values of i of 1 and 2 draw lines at one and two thirds of the crop, giving a
            // three-by-three grid.
            for (i in 1..2) {
                val x = crop.left + crop.width * i / 3f
                val y = crop.top + crop.height * i / 3f
                drawLine(cropStyle.handleColor, Offset(x, crop.top), Offset(x, crop.bottom))
                drawLine(cropStyle.handleColor, Offset(crop.left, y), Offset(crop.right, y))
            }
        }
        if (!deleting) {
            listOf(crop.topLeft, crop.topRight, crop.bottomLeft, crop.bottomRight).forEach {
                drawCircle(cropStyle.handleColor, radius = cropProperties.handleSize / 2f, center = it)
            }
        }
    }
}

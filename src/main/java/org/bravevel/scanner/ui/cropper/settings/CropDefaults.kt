package org.bravevel.scanner.ui.cropper.settings

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.IntSize

/**
 * How the cropper behaves. handleSize and minDimension are in pixels on screen; overlayRatio is
 * the share of the image's width and height the crop rectangle starts with, centred on it.
 */
data class CropProperties(
    val handleSize: Float,
    val contentScale: ContentScale,
    val cropOutlineProperty: CropOutlineProperty,
    val overlayRatio: Float,
    val pannable: Boolean,
    val fling: Boolean,
    val zoomable: Boolean,
    val rotatable: Boolean,
    val minDimension: IntSize,
)

/**
 * How the cropper looks: the grid inside the crop rectangle, the shade outside it and the colour
 * of its outline and corner handles.
 */
data class CropStyle(
    val drawGrid: Boolean,
    val overlayColor: Color,
    val handleColor: Color,
)

object CropDefaults {
    fun properties(
        handleSize: Float,
        contentScale: ContentScale,
        cropOutlineProperty: CropOutlineProperty,
        overlayRatio: Float,
        pannable: Boolean,
        fling: Boolean,
        zoomable: Boolean,
        rotatable: Boolean,
        minDimension: IntSize,
    ) = CropProperties(
        handleSize, contentScale, cropOutlineProperty, overlayRatio, pannable, fling, zoomable, rotatable, minDimension
    )

    fun style(drawGrid: Boolean, overlayColor: Color, handleColor: Color) =
        CropStyle(drawGrid, overlayColor, handleColor)
}

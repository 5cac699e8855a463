package org.bravevel.scanner.utils

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt
import org.opencv.core.MatOfPoint
import org.opencv.core.Point

/**
 * Tells whether an outline found in a camera frame can be a page. Heights and widths are in frame
 * pixels: the frame's size, and the vertical and horizontal spread of the outline's corners. The
 * corners come in DocumentDetector's order: top-left, top-right, bottom-left, bottom-right.
 */
class ImageDetectionProperties(
    private val previewHeight: Float,
    private val previewWidth: Float,
    private val topLeft: Point,
    private val topRight: Point,
    private val bottomLeft: Point,
    private val bottomRight: Point,
    private val resultHeight: Int,
    private val resultWidth: Int
) {
    /**
     * True when the outline is not four-cornered, covers too little of the frame, is a thin strip,
     * or has corners too far from right angles for a page.
     */
    fun isNotValidImage(approx: MatOfPoint): Boolean {
        return approx.total() != 4L || isTooSmall() || isTooThin() || isTooSkewed()
    }

    private fun isTooSmall() = resultHeight.toFloat() * resultWidth < MIN_FRAME_SHARE * previewHeight * previewWidth

    private fun isTooThin(): Boolean {
        val shorter = min(resultHeight, resultWidth)
        return shorter <= 0 || max(resultHeight, resultWidth).toDouble() / shorter > MAX_SIDE_RATIO
    }

    private fun isTooSkewed(): Boolean {
        // Around the outline: top-left, top-right, bottom-right, bottom-left.
        val corners = listOf(topLeft, topRight, bottomRight, bottomLeft)
        return corners.indices.any { i ->
            abs(cosine(corners[(i + 3) % 4], corners[i], corners[(i + 1) % 4])) > MAX_CORNER_COSINE
        }
    }

    /**
     * Cosine of the angle at corner between the edges to a and to b.
     */
    private fun cosine(a: Point, corner: Point, b: Point): Double {
        val dx1 = a.x - corner.x
        val dy1 = a.y - corner.y
        val dx2 = b.x - corner.x
        val dy2 = b.y - corner.y
        return (dx1 * dx2 + dy1 * dy2) / sqrt((dx1 * dx1 + dy1 * dy1) * (dx2 * dx2 + dy2 * dy2) + 1e-10)
    }

    companion object {
        /**
         * The outline's spread must cover at least a fifth of the frame.
         */
        private const val MIN_FRAME_SHARE = 0.2f
        /**
         * A page is at most four times as long as it is wide, even seen at a slant.
         */
        private const val MAX_SIDE_RATIO = 4.0
        /**
         * Every corner lies between 60 and 120 degrees.
         */
        private const val MAX_CORNER_COSINE = 0.5
    }
}

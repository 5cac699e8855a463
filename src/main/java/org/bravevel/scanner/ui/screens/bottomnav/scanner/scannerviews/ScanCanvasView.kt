/*
 * Draws the detected page outline over a camera preview. showShape scales corner points from frame
 * coordinates to this view and stores a closed path, and clearShape drops that path. Both call
 * invalidate, and onDraw paints any stored path with fill first, then stroke.
 */
package org.bravevel.scanner.ui.screens.bottomnav.scanner.scannerviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.compose.ui.graphics.toArgb
import org.bravevel.scanner.ui.theme.LightGreen
import org.bravevel.scanner.ui.theme.LightGreen15
import org.opencv.core.Point

/**
 * Overlay above the camera preview that draws the outline of the detected page.
 */
class ScanCanvasView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = LightGreen.toArgb()
        style = Paint.Style.STROKE
        strokeWidth = 6f
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = LightGreen15.toArgb()
        style = Paint.Style.FILL
    }
    private var shape: Path? = null

    /**
     * Draws the outline of corners found in a previewWidth x previewHeight frame, in
     * DocumentDetector's order (top-left, top-right, bottom-left, bottom-right), scaled to this view.
     */
    fun showShape(previewHeight: Float, previewWidth: Float, points: List<Point>) {
        // Maps frame pixels to view pixels. For example, a 1080-wide frame on a 540-wide view
        // gives scaleX 0.5, so x 800 draws at 400.
        val scaleX = width / previewWidth
        val scaleY = height / previewHeight
        shape = Path().apply {
            // The order 0, 1, 3, 2 visits top-left, top-right, bottom-right, bottom-left, so the
            // path circles the page instead of crossing itself.
            listOf(points[0], points[1], points[3], points[2]).forEachIndexed { index, point ->
                val x = point.x.toFloat() * scaleX
                val y = point.y.toFloat() * scaleY
                if (index == 0) moveTo(x, y) else lineTo(x, y)
            }
            close()
        }
        invalidate()
    }

    fun clearShape() {
        shape = null
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        shape?.let {
            // The fill is drawn first, so the stroke stays on top along the edges.
            canvas.drawPath(it, fillPaint)
            canvas.drawPath(it, strokePaint)
        }
    }
}

/*
 * Draws a light rectangle on a dark 640x480 bitmap, lets DocumentDetector find its corners and
 * contour, derives the outline's vertical and horizontal extent and asks
 * ImageDetectionProperties.isNotValidImage whether to reject it; the @Before step must load OpenCV
 * first.
 */
package org.bravevel.scanner.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.opencv.android.OpenCVLoader
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageDetectionPropertiesTest {
    @Before fun loadOpenCv() = assertTrue(OpenCVLoader.initDebug())

    /**
     * A 640x480 camera frame showing a light rectangle on a dark table, found by DocumentDetector
     * and judged as ScanSurfaceView judges it.
     */
    private fun isNotValid(left: Float, top: Float, right: Float, bottom: Float): Boolean {
        val frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)
        Canvas(frame).apply {
            drawColor(Color.rgb(70, 60, 50))
            drawRect(left, top, right, bottom, Paint().apply { color = Color.rgb(240, 240, 235) })
        }
        val found = DocumentDetector().findDocumentCorners(frame)!!
        val p = found.corners
        val height = frame.height.toFloat()
        // Y is measured up from the bottom edge. If p[0] and p[1] are the top corners and p[1] and
        // p[2] the right ones, as these formulas read them, the 170..470 by 40..440 rectangle
        // gives ratioY 440 - 40 = 400 and ratioX 470 - 170 = 300.
        val ratioY = (height - p[0].y.toFloat()).coerceAtLeast(height - p[1].y.toFloat()) -
            (height - p[2].y.toFloat()).coerceAtMost(height - p[3].y.toFloat())
        val ratioX = p[1].x.toFloat().coerceAtLeast(p[2].x.toFloat()) - p[0].x.toFloat().coerceAtMost(p[3].x.toFloat())
        return ImageDetectionProperties(height, frame.width.toFloat(), p[0], p[1], p[2], p[3], ratioY.toInt(), ratioX.toInt())
            .isNotValidImage(found.contour)
    }

    @Test fun aPageShapedOutlineIsAcceptedAndASliverRejected() {
        assertFalse(isNotValid(170f, 40f, 470f, 440f))
        // A 520 by 30 sliver is far from page-shaped.
        assertTrue(isNotValid(60f, 220f, 580f, 250f))
    }
}

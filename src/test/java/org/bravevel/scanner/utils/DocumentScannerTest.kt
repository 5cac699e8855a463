package org.bravevel.scanner.utils

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.test.core.app.ApplicationProvider
import kotlin.math.cos
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.opencv.android.OpenCVLoader
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * A photo drawn here: a light 600x800 page with dark text lines and a dark mark at its top left,
 * turned 6 degrees clockwise on a darker table.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DocumentScannerTest {
    private val angle = Math.toRadians(6.0)
    private val centerX = 450.0
    private val centerY = 600.0

    @Before fun loadOpenCv() = assertTrue(OpenCVLoader.initDebug())

    private fun photo(): Bitmap {
        val bitmap = Bitmap.createBitmap(900, 1200, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(70, 60, 50))
        canvas.rotate(Math.toDegrees(angle).toFloat(), centerX.toFloat(), centerY.toFloat())
        val paint = Paint()
        paint.color = Color.rgb(240, 240, 235)
        canvas.drawRect(150f, 200f, 750f, 1000f, paint)
        paint.color = Color.rgb(30, 30, 30)
        canvas.drawRect(200f, 230f, 320f, 270f, paint)
        for (line in 0 until 13) canvas.drawRect(210f, 280f + line * 50, 690f, 292f + line * 50, paint)
        return bitmap
    }

    /** Where a point of the upright page (0..600, 0..800) lands in the photo. */
    private fun onPhoto(x: Double, y: Double): Pair<Double, Double> {
        val dx = x + 150 - centerX
        val dy = y + 200 - centerY
        return Pair(centerX + dx * cos(angle) - dy * sin(angle), centerY + dx * sin(angle) + dy * cos(angle))
    }

    @Test fun cornersAreFoundWhereThePageLies() {
        val corners = DocumentDetector().findDocumentCorners(photo())!!.corners
        // top-left, top-right, bottom-left, bottom-right
        val drawn = listOf(onPhoto(0.0, 0.0), onPhoto(600.0, 0.0), onPhoto(0.0, 800.0), onPhoto(600.0, 800.0))
        assertEquals(4, corners.size)
        drawn.zip(corners).forEach { (expected, found) ->
            assertEquals("x of $found", expected.first, found.x, 12.0)
            assertEquals("y of $found", expected.second, found.y, 12.0)
        }
    }

    @Test fun scannedPageComesOutUprightWithThePageSize() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val page = DocumentScanner.scanBitmap(context, photo())!!
        assertEquals(600.0, page.width.toDouble(), 15.0)
        assertEquals(800.0, page.height.toDouble(), 15.0)

        fun isDark(x: Int, y: Int) = Color.red(page.getPixel(x * page.width / 600, y * page.height / 800)) < 100
        // the mark is at the top left, not at any other corner
        assertTrue(isDark(110, 50))
        assertTrue(!isDark(490, 50) && !isDark(110, 750) && !isDark(490, 750))
        // the first text line runs level from its start to its end, with paper below it
        assertTrue(isDark(70, 86) && isDark(530, 86))
        assertTrue(!isDark(70, 110) && !isDark(530, 110))
    }
}

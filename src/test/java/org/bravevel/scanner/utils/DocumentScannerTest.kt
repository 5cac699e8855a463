/*
 * Draws a photo of a page and checks the document pipeline on it: DocumentDetector's corner
 * search, CVProcessor's contours on a plain frame, the YUV to RGBA conversion of a camera frame,
 * and DocumentScanner.scanBitmap's crop and straightening. Robolectric's native graphics mode
 * makes Canvas draw real pixels, and OpenCV is loaded before each test. onPhoto applies the same
 * rotation as photo, so the expected corners are derived from the drawing instead of being fixed
 * numbers.
 */
package org.bravevel.scanner.utils

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Paint
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.test.core.app.ApplicationProvider
import java.nio.ByteBuffer
import kotlin.math.cos
import kotlin.math.sin
import org.bravevel.scanner.extentions.yuvToRgba
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.opencv.android.OpenCVLoader
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfPoint
import org.opencv.core.Scalar
import org.opencv.imgproc.Imgproc
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * A photo drawn here: a light 600x800 page with dark text lines and a dark mark at its top left,
 * turned 6 degrees clockwise on a darker table.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DocumentScannerTest {
    /**
     * The drawing's rotation and its pivot at the photo's centre; onPhoto needs the same three
     * values.
     */
    private val angle = Math.toRadians(6.0)
    private val centerX = 450.0
    private val centerY = 600.0

    /**
     * initDebug reports whether the OpenCV native library loaded; every Mat call depends on it, so
     * the test stops here if it did not.
     */
    @Before fun loadOpenCv() = assertTrue(OpenCVLoader.initDebug())

    private fun photo(): Bitmap {
        val bitmap = Bitmap.createBitmap(900, 1200, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(70, 60, 50))
        canvas.rotate(Math.toDegrees(angle).toFloat(), centerX.toFloat(), centerY.toFloat())
        val paint = Paint()
        paint.color = Color.rgb(240, 240, 235)
        // The 600x800 page starts at (150,200) and is centred on the pivot. Turned 6 degrees, it
        // reaches about x 110 to 790 and y 171 to 1029, so it stays inside the 900x1200 photo.
        canvas.drawRect(150f, 200f, 750f, 1000f, paint)
        paint.color = Color.rgb(30, 30, 30)
        // In page coordinates the mark covers x 50 to 170 and y 30 to 70, so the later probe at
        // (110,50) lands in its middle.
        canvas.drawRect(200f, 230f, 320f, 270f, paint)
        // Thirteen 12-pixel lines, 50 apart. The first spans page x 60 to 540 and y 80 to 92,
        // which the upright checks probe at x 70 and 530, y 86.
        for (line in 0 until 13) canvas.drawRect(210f, 280f + line * 50, 690f, 292f + line * 50, paint)
        return bitmap
    }

    /** Where a point of the upright page (0..600, 0..800) lands in the photo. */
    private fun onPhoto(x: Double, y: Double): Pair<Double, Double> {
        val dx = x + 150 - centerX
        val dy = y + 200 - centerY
        // Rotates the offset from the pivot; with y pointing down, a positive angle turns
        // clockwise, as Canvas.rotate does. For example, the page's top-left (0,0) has offset
        // (-300,-400) and lands near (193.5, 170.8).
        return Pair(centerX + dx * cos(angle) - dy * sin(angle), centerY + dx * sin(angle) + dy * cos(angle))
    }

    @Test fun cornersAreFoundWhereThePageLies() {
        val corners = DocumentDetector().findDocumentCorners(photo())!!.corners
        // top-left, top-right, bottom-left, bottom-right
        val drawn = listOf(onPhoto(0.0, 0.0), onPhoto(600.0, 0.0), onPhoto(0.0, 800.0), onPhoto(600.0, 800.0))
        assertEquals(4, corners.size)
        // Corners must come back in the listed order, each axis within 12 px of where it was
        // drawn.
        drawn.zip(corners).forEach { (expected, found) ->
            assertEquals("x of $found", expected.first, found.x, 12.0)
            assertEquals("y of $found", expected.second, found.y, 12.0)
        }
    }

    @Test fun aFrameWithoutEdgesHasNoContours() {
        // A uniform grey frame with no edges must give an empty list rather than any contour.
        val blank = Mat(480, 640, CvType.CV_8UC4, Scalar(60.0, 60.0, 60.0, 255.0))
        assertEquals(emptyList<MatOfPoint>(), CVProcessor.findContoursAfterClosing(blank))
    }

    @Test fun aPlanarCameraFrameIsReadAsRgba() {
        // one colour, 8x8, as I420: the Y plane, then U and V each in a plane of its own (pixel stride 1)
        val rgba = Mat(8, 8, CvType.CV_8UC4, Scalar(200.0, 60.0, 30.0, 255.0))
        // I420 for 8x8 is 64 Y bytes, then 16 U bytes and 16 V bytes, 96 in all, copied straight
        // out of the converted Mat.
        val bytes = ByteArray(96).also { Mat().apply { Imgproc.cvtColor(rgba, this, Imgproc.COLOR_RGBA2YUV_I420) }.get(0, 0, it) }
        fun plane(from: Int, to: Int, stride: Int) = object : ImageProxy.PlaneProxy {
            override fun getRowStride() = stride
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes.copyOfRange(from, to))
        }
        val frame = object : ImageProxy {
            override fun close() {}
            override fun getCropRect() = Rect(0, 0, 8, 8)
            override fun setCropRect(rect: Rect?) {}
            override fun getFormat() = ImageFormat.YUV_420_888
            override fun getHeight() = 8
            override fun getWidth() = 8
            // Row stride 8 for Y and 4 for the half-width chroma planes, so no row has padding.
            override fun getPlanes() = arrayOf(plane(0, 64, 8), plane(64, 80, 4), plane(80, 96, 4))
            override fun getImageInfo(): ImageInfo = throw UnsupportedOperationException()
            override fun getImage(): Image? = null
        }
        // The pixel at row 4, column 4 must come back within 3 of the original in every channel,
        // which allows rounding in the round trip through YUV.
        assertArrayEquals(doubleArrayOf(200.0, 60.0, 30.0, 255.0), frame.yuvToRgba().get(4, 4), 3.0)
    }

    @Test fun scannedPageComesOutUprightWithThePageSize() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val page = DocumentScanner.scanBitmap(context, photo())!!
        // The output size must match the drawn page, 600x800, within 15 px on each side.
        assertEquals(600.0, page.width.toDouble(), 15.0)
        assertEquals(800.0, page.height.toDouble(), 15.0)

        // Probes in upright page coordinates, scaled to the output size. A red value under 100
        // counts as dark, since the paper's red is 240 and the ink's is 30.
        fun isDark(x: Int, y: Int) = Color.red(page.getPixel(x * page.width / 600, y * page.height / 800)) < 100
        // the mark is at the top left, not at any other corner
        assertTrue(isDark(110, 50))
        // A mark only at the top left rules out output that is flipped either way or turned 180
        // degrees.
        assertTrue(!isDark(490, 50) && !isDark(110, 750) && !isDark(490, 750))
        // the first text line runs level from its start to its end, with paper below it
        assertTrue(isDark(70, 86) && isDark(530, 86))
        // Dark at both ends of line one and light 24 px below both ends means any leftover tilt
        // moves an end by less than about 6 px.
        assertTrue(!isDark(70, 110) && !isDark(530, 110))
    }
}

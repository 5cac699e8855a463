package org.bravevel.scanner.utils

import android.graphics.Bitmap
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfPoint
import org.opencv.core.MatOfPoint2f
import org.opencv.core.Point
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

/**
 * Returns null from findDocumentCorners when no channel yields a convex four-point contour with an
 * area above 1000.
 */
class DocumentDetector {
    /**
     * Finds the corners of a document in a given image bitmap.
     *
     * @param image The input image as a Bitmap.
     * @return A FindCornersResponse containing the list of corner points and the contour, or null if no corners are found.
     */
    fun findDocumentCorners(image: Bitmap): FindCornersResponse? {
        // Convert bitmap to OpenCV Mat
        val imageMat = Mat()
        // The resize keeps the aspect ratio at a height of 500, so the single factor height/500
        // maps points back. For example, a 2000x1000 bitmap becomes 1000x500, and a point at x=100
        // returns as x=200.
        Utils.bitmapToMat(image, imageMat)

        // Downsample image for faster processing
        Imgproc.resize(imageMat, imageMat, Size(image.width * 500.0 / image.height, 500.0))

        // Convert the image to another colour space (conversion code 50)
        Imgproc.cvtColor(imageMat, imageMat, Imgproc.COLOR_BGR2Luv)

        // Split the image into its color channels
        val channels = arrayListOf<Mat>()
        // Each channel is searched on its own, so a quad found in any single channel counts. The
        // largest one across channels wins.
        Core.split(imageMat, channels)

        // Find corners in each channel
        val channelCorners = channels.mapNotNull { channel ->
            findCorners(channel)
        }

        // Pick the contour with the largest area
        val largestContour =
            channelCorners.maxByOrNull { Imgproc.contourArea(it) } ?: return null

        // Unpack the corners from the selected contour and scale them back to the original image
        val points = largestContour.toList().map { point ->
            Point(
                point.x * image.height / 500.0,
                point.y * image.height / 500.0
            )
        }

        // Sort points based on coordinates
        val sortedCorners = points.sortedBy { it.y }
            .chunked(2)
            .flatMap { it.sortedBy { point -> point.x } }

        // Corners are in original bitmap coordinates, ordered top-left, top-right, bottom-left,
        // bottom-right. The contour stays in the downsampled 500-pixel-high scale.
        return FindCornersResponse(
            corners = sortedCorners,
            contour = largestContour
        )
    }

    /**
     * Helper function to find corners in a single channel Mat.
     *
     * @param input The input Mat containing the image in grayscale or any channel.
     * @return An optional MatOfPoint containing the largest contour points or null if no corners are found.
     */
    private fun findCorners(input: Mat): MatOfPoint? {
        // Apply otsu thresholding to isolate the paper object
        // pre-blur to remove any noisy pixels
        val blurredImage = Mat()
        // Blurring first stops isolated noisy pixels from shifting the threshold Otsu picks. The
        // 0.0 threshold argument is ignored when THRESH_OTSU is set.
        Imgproc.GaussianBlur(input, blurredImage, Size(5.0, 5.0), 0.0)
        Imgproc.threshold(
            blurredImage,
            blurredImage,
            0.0,
            255.0,
            Imgproc.THRESH_OTSU
        )

        // Apply Canny edge detection
        val cannyEdges = blurredImage
        // Canny writes into the same Mat, so the thresholded image is overwritten.
        Imgproc.Canny(blurredImage, cannyEdges, 50.0, 200.0)

        // Close morphology to fill any gaps / holes
        val morph = cannyEdges
        // Closing with a 5x5 kernel joins small breaks in the edges, so a page border can form one
        // closed contour.
        Imgproc.morphologyEx(
            cannyEdges,
            morph,
            Imgproc.MORPH_CLOSE,
            Mat.ones(Size(5.0, 5.0), CvType.CV_8U)
        )

        // Find all the contours in the image
        val contours = mutableListOf<MatOfPoint>()
        // RETR_LIST returns every contour without hierarchy, so nested outlines compete too. The
        // hierarchy Mat is discarded.
        Imgproc.findContours(
            morph,
            contours,
            Mat(),
            Imgproc.RETR_LIST,
            Imgproc.CHAIN_APPROX_SIMPLE
        )

        // Approximate all found contours to get their simplest representation
        val theBiggest = contours
            .map { MatOfPoint2f(*it.toArray()) }
            .map { curve ->
                val approx = MatOfPoint2f()
                val perimeter = Imgproc.arcLength(curve, true)
                // The tolerance is 2% of the perimeter. For example, a perimeter of 2000 allows 40
                // pixels, which lets a slightly bent edge collapse to 4 vertices.
                Imgproc.approxPolyDP(curve, approx, 0.02 * perimeter, true)

                // height() is the point count here, so the filter below keeps only four-vertex
                // shapes.
                MatOfPoint(*approx.toArray())
            }
            // Try to find contours which are quadrilaterals with a large area
            // We want to find contours which are large quadrilaterals, as they are more
            // likely to be documents that we have photographed
            .filter { approx -> approx.height() == 4 && Imgproc.contourArea(approx) > 1_000 }
            .filter { approx -> Imgproc.isContourConvex(approx) }
            // Pick the largest contour found
            .maxByOrNull { approx -> Imgproc.contourArea(approx) }

        // Null when no contour passes the filters.
        return theBiggest
    }
}

package org.bravevel.scanner.utils

import android.graphics.Bitmap
import org.bravevel.scanner.models.Quadrilateral
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.core.MatOfDouble
import org.opencv.core.MatOfPoint2f
import org.opencv.imgproc.Imgproc

/**
 * OpenCV routines the scanner calls on whole images.
 */
class OpenCvNativeBridge {
    /**
     * The largest contour of the RGBA image that approximates to four points, in image
     * coordinates and tl, tr, br, bl order; null when there is none.
     */
    fun detectLargestQuadrilateral(src: Mat): Quadrilateral? {
        val ratio = CVProcessor.getScaleRatio(src.size())
        for (contour in CVProcessor.findContours(src)) {
            val curve = MatOfPoint2f(*contour.toArray())
            val approx = MatOfPoint2f()
            Imgproc.approxPolyDP(curve, approx, 0.02 * Imgproc.arcLength(curve, true), true)
            if (approx.total() == 4L) {
                val points = CVProcessor.sortPoints(CVProcessor.getUpScaledPoints(approx.toArray(), ratio))
                return Quadrilateral(MatOfPoint2f(*points), points)
            }
        }
        return null
    }

    /**
     * Variance of the Laplacian of the grey image: the sharper the picture, the higher the score.
     */
    fun getSharpnessScore(bitmap: Bitmap): Double {
        val rgba = Mat()
        Utils.bitmapToMat(bitmap, rgba)
        val grey = Mat()
        Imgproc.cvtColor(rgba, grey, Imgproc.COLOR_RGBA2GRAY)
        val laplacian = Mat()
        Imgproc.Laplacian(grey, laplacian, org.opencv.core.CvType.CV_64F)
        val mean = MatOfDouble()
        val stdDev = MatOfDouble()
        Core.meanStdDev(laplacian, mean, stdDev)
        val deviation = stdDev.get(0, 0)[0]
        listOf(rgba, grey, laplacian).forEach { it.release() }
        return deviation * deviation
    }
}

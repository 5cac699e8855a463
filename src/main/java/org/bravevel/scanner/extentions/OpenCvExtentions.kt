/*
 * Converts an OpenCV Mat into an ARGB_8888 Bitmap and scales every corner of a point contour by
 * one factor, returning new objects rather than changing the receivers.
 */
package org.bravevel.scanner.extentions

import android.graphics.Bitmap
import org.opencv.android.Utils
import org.opencv.core.Mat
import org.opencv.core.MatOfPoint2f
import org.opencv.core.Point

fun Mat.toBitmap(): Bitmap {
    // Mat columns become the bitmap width and rows its height, so the sizes match for matToBitmap.
    val bitmap = Bitmap.createBitmap(this.cols(), this.rows(), Bitmap.Config.ARGB_8888)
    Utils.matToBitmap(this, bitmap)
    return bitmap
}

fun MatOfPoint2f.scaleRectangle(scale: Double): MatOfPoint2f {
    val scaledPoints = this.toList().map { point ->
        Point(point.x * scale, point.y * scale)
    }
    return MatOfPoint2f().apply {
        fromList(scaledPoints)
    }
}

/*
 * Bitmap helpers for scanned pages. crop decodes a photo file into an OpenCV Mat, lets
 * CVProcessor.fourPointTransform map the corners to an upright page, and copies the result into a
 * new ARGB_8888 bitmap. rotateBitmap makes a new, turned copy.
 */
package org.bravevel.scanner.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import java.io.IOException
import org.bravevel.scanner.models.Quad
import org.opencv.android.Utils
import org.opencv.core.Mat

class ImageUtil {
    /**
     * Reads the photo at the path and returns the page inside the corners, warped upright.
     */
    fun crop(photoFilePath: String, corners: Quad): Bitmap {
        // decodeFile gives null for a missing or undecodable file, and that null becomes an
        // IOException here.
        val photo = BitmapFactory.decodeFile(photoFilePath) ?: throw IOException("Cannot read $photoFilePath")
        val photoMat = Mat()
        Utils.bitmapToMat(photo, photoMat)
        val croppedMat = CVProcessor.fourPointTransform(photoMat, corners.toArray())
        // The bitmap takes its width from the Mat's cols and its height from its rows.
        val cropped = Bitmap.createBitmap(croppedMat.cols(), croppedMat.rows(), Bitmap.Config.ARGB_8888)
        Utils.matToBitmap(croppedMat, cropped)
        photoMat.release()
        croppedMat.release()
        return cropped
    }

    /**
     * Turns the bitmap a quarter clockwise.
     */
    fun rotateBitmap(bitmap: Bitmap): Bitmap =
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(90f) }, true)
}

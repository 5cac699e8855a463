/*
 * Helpers that JPEG-encode a Bitmap into a Base64 string or a file, shrink it toward a byte budget
 * or a maximum width, rotate it, and convert it to an OpenCV Mat. scaledBitmap(maxWidth) keeps the
 * aspect ratio and hands the target size to the two-argument overload. It returns the receiver
 * itself when it is already narrow enough.
 */
package org.bravevel.scanner.extentions

import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.Base64
import androidx.core.graphics.BitmapCompat
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.math.roundToInt
import kotlin.math.sqrt
import org.opencv.android.Utils
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Scalar

fun Bitmap.toBase64(quality: Int): String {
    val byteArrayOutputStream = ByteArrayOutputStream()
    this.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream)
    val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
    return Base64.encodeToString(byteArray, Base64.DEFAULT)
}

fun Bitmap.saveToFile(file: File, quality: Int) {
    val out = FileOutputStream(file)
    this.compress(Bitmap.CompressFormat.JPEG, quality, out)
    out.close()
}

fun Bitmap.changeByteCountByResizing(targetBytes: Int): Bitmap {
    // Byte count grows with area, so scaling both sides by the square root of the ratio hits the
    // target: 4,000,000 bytes toward 1,000,000 gives factor 0.5, turning 2000x1000 into 1000x500.
    val factor = sqrt(targetBytes.toDouble() / byteCount)

    val newWidth = (width * factor).toInt()
    val newHeight = (height * factor).toInt()

    return Bitmap.createScaledBitmap(this, newWidth, newHeight, true)
}

fun Bitmap.rotateBitmap(angle: Int): Bitmap {
    val matrix = Matrix()
    matrix.postRotate(angle.toFloat())
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

fun Bitmap.toMat(): Mat {
    val mat = Mat(this.height, this.width, CvType.CV_8U, Scalar(4.0))
    val bmp32 = this.copy(Bitmap.Config.ARGB_8888, true)
    Utils.bitmapToMat(bmp32, mat)
    return mat
}

fun Bitmap.scaledBitmap(maxWidth: Int): Bitmap {
    if (this.width <= maxWidth) return this
    // Height follows the width/height ratio: 2000x1000 with maxWidth 800 gives ratio 2.0 and
    // height 400.
    val targetHeight = (maxWidth / (this.width.toDouble() / this.height.toDouble())).roundToInt()
    return this.scaledBitmap(maxWidth, targetHeight)
}

fun Bitmap.scaledBitmap(width: Int, height: Int): Bitmap {
    return BitmapCompat.createScaledBitmap(this, width, height, null, true)
}

/*
 * Converts a CameraX YUV_420_888 frame into an RGBA OpenCV Mat. When the chroma pixel stride is 2,
 * the planes are wrapped without copying and converted as NV12 or NV21. Otherwise the planes are
 * first copied into one contiguous I420 byte array, with chroma row padding dropped. A frame in
 * any other format or with a different plane count yields an empty Mat.
 */
package org.bravevel.scanner.extentions

import android.graphics.ImageFormat
import androidx.camera.core.ImageProxy
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc

fun ImageProxy.yuvToRgba(): Mat {
    val output = Mat()

    if(this.format == ImageFormat.YUV_420_888 && this.planes.size == 3) {
        // With a chroma pixel stride of 2, U and V samples alternate, so each plane is wrapped as
        // a half-size two-channel Mat.
        if(this.planes[1].pixelStride == 2) {
            val y = planes[0].buffer
            val uv = planes[1].buffer
            val vu = planes[2].buffer

            // Create Y, UV Mat
            val mYuv = Mat(this.height, this.width, CvType.CV_8UC1, y)
            val mUv = Mat(this.height / 2, this.width / 2, CvType.CV_8UC2, uv)
            val mVu = Mat(this.height / 2, this.width / 2, CvType.CV_8UC2, vu)

            // Whichever chroma plane starts at the lower address holds the first sample of each
            // pair: U first selects NV12, V first selects NV21.
            val addrDiff = mVu.dataAddr() - mUv.dataAddr()

            if (addrDiff > 0) {
                Imgproc.cvtColorTwoPlane(mYuv, mUv, output, Imgproc.COLOR_YUV2RGBA_NV12)
            } else {
                Imgproc.cvtColorTwoPlane(mYuv, mVu, output, Imgproc.COLOR_YUV2RGBA_NV21)
            }
        } else {
            // Holds full-size Y followed by the quarter-size U and then V plane (I420). For
            // example, 640x480 gives 307200 + 76800 + 76800 = 460800 bytes.
            val mYuvRaw = ByteArray(this.width * (this.height + this.height / 2))

            val yPlane = planes[0].buffer
            val uPlane = planes[1].buffer
            val vPlane = planes[2].buffer

            yPlane.get(mYuvRaw, 0, this.width * this.height)
            val chromaRowStride = planes[1].rowStride
            // Extra bytes at the end of each chroma row beyond its width/2 samples; for example,
            // rowStride 384 with width 640 leaves 64.
            val chromaRowPadding = chromaRowStride - this.width / 2
            var offset = this.width * this.height
            if (chromaRowPadding == 0) {
                uPlane.get(mYuvRaw, offset, this.width * this.height / 4)
                offset += this.width * this.height / 4
                vPlane.get(mYuvRaw, offset, this.width * this.height / 4)
            } else {
                for (i in 0 until this.height / 2) {
                    uPlane.get(mYuvRaw, offset, this.width / 2)
                    offset += this.width / 2
                    // Padding is skipped only between rows, so the buffer position is never moved
                    // past the end of the last chroma row.
                    if (i < this.height / 2 - 1) {
                        uPlane.position(uPlane.position() + chromaRowPadding)
                    }
                }
                for (i in 0 until this.height / 2) {
                    vPlane.get(mYuvRaw, offset, this.width / 2)
                    offset += this.width / 2
                    if (i < this.height / 2 - 1)
                        vPlane.position(vPlane.position() + chromaRowPadding)
                }
            }

            val mYuv = Mat(this.height + this.height / 2, this.width, CvType.CV_8UC1)
            mYuv.put(0, 0, mYuvRaw)
            Imgproc.cvtColor(mYuv, output, Imgproc.COLOR_YUV2RGBA_I420, 4)
        }
    }

    return output
}

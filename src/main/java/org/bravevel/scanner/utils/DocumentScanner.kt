package org.bravevel.scanner.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.util.Size
import java.io.File
import java.io.FileOutputStream
import org.bravevel.scanner.extentions.saveToFile
import org.bravevel.scanner.models.Document
import org.bravevel.scanner.models.DocumentFileType
import org.bravevel.scanner.models.Quad
import org.opencv.android.Utils
import org.opencv.core.Mat
import org.opencv.core.Point

object DocumentScanner {

    /**
     * Scans a document from a bitmap. Returns a bitmap cropped to the document size.
     */
    fun scanBitmap(context: Context, bitmap: Bitmap): Bitmap? {
        // The crop reads from a file path, so the bitmap is first written as a full-quality JPEG.
        val photoFile =
            FileUtil.createTempImageFile(context, 0, DocumentFileType.JPEG)
        val outputStream = FileOutputStream(photoFile)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        outputStream.close()

        // Detection runs on the same bitmap, so the corners match the width and height stored in
        // Document.
        val findCornersResponse = DocumentDetector().findDocumentCorners(bitmap)
        val corners = findCornersResponse?.corners
        if (corners == null) {
            Log.d("app", "Failed to find corners")
            return null
        }
        val document = Document(
            photoFile.absolutePath,
            bitmap.width,
            bitmap.height,
            corners.let { imageCorners ->
                val topLeft = imageCorners[0]
                // Indices 0 to 3 always exist because the detector only returns four-point
                // contours.
                val topRight = imageCorners[1]
                val bottomLeft = imageCorners[2]
                val bottomRight = imageCorners[3]

                // Quad takes bottom-right before bottom-left, the reverse of the sorted list.
                Quad(topLeft, topRight, bottomRight, bottomLeft)
            }
        )

        return DocumentScanner.cropDocument(context, document)
    }

    private fun getDocumentCorners(photo: Bitmap, scaleTo: Size): List<Point>? {
        val imageMat = Mat()
        Utils.bitmapToMat(photo, imageMat)

        val scaleBy = scaleTo.height

        val sortedCorners: List<Point>? =
            mutableListOf(imageMat)
                .mapNotNull {
                    val largestQuad =
                        OpenCvNativeBridge().detectLargestQuadrilateral(imageMat)

                    largestQuad?.contour
                }
                .firstOrNull()
                ?.toList()
                ?.map { point ->
                    Point(
                        point.x,
                        point.y,
                    )
                }
                .let { unsortedCorners ->
                    pointsToCorners(unsortedCorners)
                }

        return sortedCorners
    }

    /**
     * Null input gives null. For example, (10,5),(90,8),(12,95),(88,99) is sorted by y and paired,
     * then each pair is sorted by x, giving top-left, top-right, bottom-left, bottom-right.
     */
    private fun pointsToCorners(points: List<Point>?) = points
        // sort by the "top" points compared to the "lower" points
        ?.sortedBy { it.y }
        // top two should be top left & top right
        // bottom two should be bottom left & bottom right
        ?.chunked(2)
        // sort by 'x' ascending so that we get the correct order
        ?.flatMap {
            it.sortedBy { c ->
                c.x
            }
        }

    /**
     * Helper method to crop the image based on the selected corners
     * @param document the document holding the photo path and its corners
     * @return the cropped bitmap, or null if cropping fails
     */
    private fun cropDocument(
        context: Context,
        document: Document,
    ): Bitmap? {
        // Any exception during cropping returns null, once the temp image file is removed.
        val cropped = try {
            ImageUtil().crop(
                document.originalPhotoFilePath,
                document.corners,
            )
        } catch (e: Exception) {
            File(document.originalPhotoFilePath).delete()
            return null
        }

        // Remove the temp image file from path
        File(document.originalPhotoFilePath).delete()

        try {
            // A failure while saving the cropped copy is swallowed, and the bitmap is still
            // returned.
            val file = FileUtil.createTempImageFile(context, 0, DocumentFileType.JPEG)
            cropped.saveToFile(file, 100)

            Uri.fromFile(file).toString()
        } catch (e: Exception) {
            null
        }

        return cropped
    }


}

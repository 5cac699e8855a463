/*
 * Turns camera frames into OpenCV images, then finds, straightens and enhances a document in them.
 * Frames arrive as NV21 bytes and become RGBA Mats. The contour finders work on a copy downscaled
 * to a height of 800 and return outlines sorted by area, largest first, in that scaled space. The
 * corner helpers all use one corner order, top-left, top-right, bottom-right, bottom-left:
 * sortPoints produces it, and the area checks, the size check and fourPointTransform read it.
 * getScaleRatio gives the factor that getUpScaledPoints needs to map scaled points back to source
 * pixels.
 */
package org.bravevel.scanner.utils

import android.graphics.Bitmap
import org.bravevel.scanner.base.Loggable
import org.bravevel.scanner.extentions.logDebug
import org.bravevel.scanner.extentions.toBitmap
import org.bravevel.scanner.extentions.toMat
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfFloat
import org.opencv.core.MatOfInt
import org.opencv.core.MatOfPoint
import org.opencv.core.Point
import org.opencv.core.Range
import org.opencv.core.Rect
import org.opencv.core.Scalar
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import java.util.Collections
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Holds no mutable state besides constants; Mats returned by its methods are newly allocated and
 * left for the caller to release.
 */
object CVProcessor : Loggable {
    /**
     * Target height for the contour searches: getScaleRatio divides by it, so downscaled images
     * are 800 rows tall whatever the camera resolution.
     */
    private const val FIXED_HEIGHT = 800
    const val PASSPORT_ASPECT_RATIO = 0.70412517f

    fun buildMatFromYUV(nv21Data: ByteArray?, width: Int, height: Int): Mat {
        //creates matrix in YUV
        val mYuv = Mat(height + height / 2, width, CvType.CV_8UC1)
        mYuv.put(0, 0, nv21Data)

        //transforms matrix to RGBA
        val mRgba = Mat()
        Imgproc.cvtColor(mYuv, mRgba, Imgproc.COLOR_YUV2RGBA_NV21, CvType.CV_8UC4)

        return mRgba
    }

    /**
     * Estimates a document's bounding box from strong second-derivative edges. The edge image is
     * averaged into one profile per axis, and the strongest response in each half of a profile
     * marks one side of the box. All work happens on a clone, so original is left untouched and
     * the Rect is in its pixels.
     */
    fun detectBorder(original: Mat): Rect {
        val rect = Rect()

        val src = original.clone()

        logDebug("1 original: $src")

        Imgproc.GaussianBlur(src, src, Size(3.0, 3.0), 0.0)

        logDebug("2.1 --> Gaussian blur done\n blur: $src")

        Imgproc.cvtColor(src, src, Imgproc.COLOR_RGBA2GRAY)

        logDebug("2.2 --> Grayscaling done\n gray: $src")

        val dX = Mat()
        val dY = Mat()

        // Second-order derivatives (dx=2, then dy=2) with a 5x5 kernel, kept as 32-bit float so
        // negative responses survive until they are combined.
        Imgproc.Sobel(src, dX, CvType.CV_32FC1, 2, 0, 5, 1.0, 0.0)

        logDebug("3.1 --> Sobel done.\n X: $dX")

        Imgproc.Sobel(src, dY, CvType.CV_32FC1, 0, 2, 5, 1.0, 0.0)

        logDebug("3.2 --> Sobel done.\n Y: $dY")

        var sum = Mat()

        // Averages both derivative images and adds 0.5; the sum still holds signed floats, which
        // the min-max normalization below maps onto 0..255 as 8-bit.
        Core.addWeighted(dX, 0.5, dY, 0.5, 0.5, sum)

        logDebug("4 --> Addition done. sum: $sum")

        dX.release()
        dY.release()

        val socbel = Mat()
        Core.normalize(sum, socbel, 0.0, 255.0, Core.NORM_MINMAX, CvType.CV_8UC1)

        logDebug("5 --> Normalization done. gray: $socbel")

        sum.release()

        val row = Mat()
        val col = Mat()

        // dim 1 averages each row into one value, giving a height x 1 column profile; the next
        // call with dim 0 averages each column into a 1 x width profile.
        Core.reduce(socbel, row, 1, Core.REDUCE_AVG, CvType.CV_8UC1)

        logDebug("6.1 --> Reduce done. row: $row")

        Core.reduce(socbel, col, 0, Core.REDUCE_AVG, CvType.CV_8UC1)

        logDebug("6.2 --> Reduce done. col: $col")

        socbel.release()

        // Differentiating the profiles again highlights where the average edge strength jumps;
        // with an 8-bit destination, negative responses saturate to 0, so only positive peaks can
        // win the maximum searches below.
        Imgproc.Sobel(row, row, CvType.CV_8UC1, 0, 2)

        logDebug("7.1 --> Sobel done. row: $row")

        Imgproc.Sobel(col, col, CvType.CV_8UC1, 2, 0)

        logDebug("7.2 --> Sobel done. col: $col")

        var j = 0
        var sub : Mat

        //1/2 rows
        j = (row.total() / 2).toInt()

        // This constructor makes a header over a region of row without copying data, so releasing
        // sub later leaves row intact.
        sub = Mat(row, Range(0, j), Range(0, 1))
        logDebug("8.1 --> Copy sub matrix done. row: $sub")

        // The upper view starts at row 0, so its maxLoc.y is already an absolute row index.
        rect.y = Core.minMaxLoc(sub).maxLoc.y.toInt()
        logDebug("8.2 --> Minmax done. Y: ${rect.y}")

        sub.release()

        sub = Mat(row, Range(j, row.total().toInt()), Range(0, 1))
        logDebug("8.3 --> Copy sub matrix done. row: $sub")

        // maxLoc.y here is relative to the lower half, so j is added back before subtracting the
        // top; with 600 rows j = 300, and a top peak at 40 plus a lower peak at 250 yield y = 40
        // and height = 300 + 250 - 40 = 510.
        rect.height = (Core.minMaxLoc(sub).maxLoc.y + j - rect.y).toInt()
        logDebug("8.4 --> Minmax done. Height: ${rect.height}")

        sub.release()

        //1/2 cols
        j = (col.total() / 2).toInt()

        // The column profile is one row tall, so the ranges swap roles and the search runs along
        // x, with the same half split and offset as for rows.
        sub = Mat(col, Range(0, 1), Range(0, j))
        logDebug("9.1 --> Copy sub matrix done. col: $sub")

        rect.x = Core.minMaxLoc(sub).maxLoc.x.toInt()
        logDebug("9.2 --> Minmax done. X: ${rect.x}")

        sub.release()

        sub = Mat(col, Range(0, 1), Range(j, col.total().toInt()))
        logDebug("9.3 --> Copy sub matrix done. col: $sub")

        rect.width = (Core.minMaxLoc(sub).maxLoc.x + j - rect.x).toInt()
        logDebug("9.4 --> Minmax done. Width: ${rect.width}")

        sub.release()

        row.release()
        col.release()

        src.release()

        return rect
    }

    /**
     * Divides the source height by FIXED_HEIGHT: a 1920x1080 frame gives 1.35, and dividing both
     * sides by it yields 1422x800. Multiplying scaled coordinates by the same value maps them
     * back.
     */
    fun getScaleRatio(srcSize: Size): Double {
        return srcSize.height / FIXED_HEIGHT
    }

    /**
     * Returns scaled contours, sorted by contour area desc
     * */
    fun findContours(src: Mat) : List<MatOfPoint> { // <- is RGBA
        // Works on a clone, so the caller's src stays valid and remains the caller's to release.
        val image = src.clone()

        val ratio = getScaleRatio(image.size()) // <- from original size
        val width = (image.size().width / ratio).toInt()
        val height = (image.size().height / ratio).toInt()
        val scaledSize = Size(width.toDouble(), height.toDouble())

        val scaledImage = Mat(scaledSize, CvType.CV_8UC4)
        Imgproc.resize(image, scaledImage, scaledSize) // <- down-scale
        image.release()

        // A median blur with aperture 7 suppresses fine texture such as print before edge
        // detection; findContoursAfterClosing uses 5 here.
        Imgproc.medianBlur(scaledImage, scaledImage, 7)

        val detectedEdges = Mat(scaledSize, CvType.CV_8UC1) // <- need to convert

        // Canny with hysteresis thresholds 70 and 200, a 3x3 Sobel aperture, and the L2 gradient
        // norm selected by the final true.
        Imgproc.Canny(scaledImage, detectedEdges, 70.0, 200.0, 3, true) // <- edge detection

        scaledImage.release()

        // With THRESH_OTSU the 70 is ignored and Otsu's threshold is computed instead; Canny
        // output is already 0 or 255, so the image stays binary.
        Imgproc.threshold(detectedEdges, detectedEdges, 70.0, 255.0, Imgproc.THRESH_OTSU) // <-- Binarization

        val dilateDstTo = Mat(scaledSize, CvType.CV_8UC1) // <-- need to convert

        // dilating to merge text parts
        val kernelDil = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, Size(3.0, 3.0));

        // Two iterations with a 3x3 rectangle widen each edge by two pixels per side, joining
        // broken outline pieces; anchor (-1,-1) centers the kernel.
        Imgproc.dilate(
                detectedEdges, dilateDstTo, kernelDil, Point(-1.0, -1.0), 2,
                Core.BORDER_REPLICATE, Scalar(1.0)
        )   // <- dilation

        detectedEdges.release()
        kernelDil.release()

        val contours = ArrayList<MatOfPoint>()

        val hierarchy = Mat()
        // RETR_EXTERNAL keeps only outermost outlines, and CHAIN_APPROX_SIMPLE stores only segment
        // end points, so a straight-sided shape yields few vertices.
        Imgproc.findContours(
                dilateDstTo, contours, hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE
        )// <- contours

        hierarchy.release()
        dilateDstTo.release()

        logDebug("contours found: ${contours.size}")

        // Puts the largest area at index 0; the points stay in the downscaled space, so multiply
        // them by getScaleRatio of the source to get source pixels.
        contours.sortWith(Comparator { arg0, arg1 -> //sorting desc
            Imgproc.contourArea(arg1).compareTo(
                    Imgproc.contourArea(arg0)
            )
        })

        return contours
    }

    /**
     * Returns scaled contours, sorted by contour area desc
     * */
    fun findContoursForMRZ(src: Mat) : List<MatOfPoint> {
        // Convert the original image to grayscale
        // resize image
        val image = src.clone()
        // Unlike the other finders, this releases the caller's src right after cloning, so the
        // caller must not use it afterwards.
        src.release()

        val ratio = getScaleRatio(image.size()) // <- from original size
        val width = (image.size().width / ratio).toInt()
        val height = (image.size().height / ratio).toInt()
        val scaledSize = Size(width.toDouble(), height.toDouble())

        val scaledImage = Mat(scaledSize, CvType.CV_8UC4)

        Imgproc.resize(image, scaledImage, scaledSize) // <- down-scale
        image.release()

        var gray_image = Mat()
        Imgproc.cvtColor(scaledImage, gray_image, Imgproc.COLOR_BGR2GRAY)
        Imgproc.medianBlur(gray_image, gray_image, 3)

        // Initializing kernels for morphological transformations
        val kernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, Size(13.0, 5.0))

        // Applying morphological transformations
        val blackHat = Mat()
        // Black-hat is the closing minus the image, so it highlights dark strokes smaller than the
        // 13x5 kernel on a lighter background, such as lines of printed characters.
        Imgproc.morphologyEx(gray_image, blackHat, Imgproc.MORPH_BLACKHAT, kernel)
        gray_image.release()

        val gradX = Mat()
        // A horizontal first derivative responds to the many vertical stroke edges inside a line
        // of text.
        Imgproc.Sobel(blackHat, gradX, CvType.CV_32F, 1, 0)
        blackHat.release()

        // Scaling the gradient values
        Core.convertScaleAbs(gradX, gradX,1.0, 0.0)

        // Processing the scaled gradient values
        val minMaxResult = Core.minMaxLoc(gradX)
        val min = minMaxResult.minVal
        val max = minMaxResult.maxVal
        // Stretches the gradient to the full 0..255 range: with min 10 and max 60 the scale is 255
        // / 50 = 5.1 and the offset is -51, so 10 maps to 0 and 60 to 255.
        Core.convertScaleAbs(gradX, gradX,255 / (max - min),-(min * 255 / (max - min)))

        // Closing with the same wide kernel merges neighboring characters into solid horizontal
        // bands.
        Imgproc.morphologyEx(gradX, gradX, Imgproc.MORPH_CLOSE, kernel)

        // Thresholding the processed gradient image
        val thresh = Mat()
        // Otsu picks the threshold, so the 0.0 passed here has no effect.
        Imgproc.threshold(gradX, thresh, 0.0, 255.0, Imgproc.THRESH_OTSU)
        gradX.release()
        kernel.release()

        // The 21x21 closing below joins the bands of adjacent lines into one block, and four
        // erosions with the default 3x3 kernel (the empty Mat) then shave off thin spurs.
        val kernel2 = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, Size(21.0, 21.0))

        // Applying the closing morphological transformation
        Imgproc.morphologyEx(thresh, thresh, Imgproc.MORPH_CLOSE, kernel2)

        // Erosion
        Imgproc.erode(thresh, thresh, Mat(), Point(-1.0, -1.0), 4)

        kernel2.release()

        // cleaning up the left and right edges of the image
        val scaledWidth = scaledImage.size().width.toInt()
        // Zeroes a strip 5% of the width on each side, so blobs touching the frame edges don't
        // connect to the text block; at width 1422 the strip is 71 columns, columns 0..70 and
        // 1351..1421.
        val piece = (scaledImage.size().width * 0.05).toInt()
        val scaledHeight = scaledImage.size().height.toInt()
        for (y in 0 until scaledHeight) {
            for (x in 0 until piece) {
                thresh.put(y, x, 0.0)
                thresh.put(y, scaledWidth - 1 - x, 0.0)
            }
        }
        scaledImage.release()

        // Finding contours in the processed image

        val contours = ArrayList<MatOfPoint>()

        val hierarchy = Mat()
        // Contours come from the cleaned mask and, as in the other finders, are in the downscaled
        // space.
        Imgproc.findContours(thresh, contours, hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE)
        hierarchy.release()
        thresh.release()

        logDebug("contours found: ${contours.size}")

        contours.sortWith(Comparator { arg0, arg1 -> //sorting desc
            Imgproc.contourArea(arg1).compareTo(
                    Imgproc.contourArea(arg0)
            )
        })

        return contours
    }

    /**
     * Returns scaled contours, sorted by contour area desc
     * */
    fun findContoursAfterClosing(src: Mat) : List<MatOfPoint> { // <- is RGBA
        val image = src.clone()

        val ratio = getScaleRatio(image.size()) // <- from original size
        val width = (image.size().width / ratio).toInt()
        val height = (image.size().height / ratio).toInt()
        val scaledSize = Size(width.toDouble(), height.toDouble())

        val scaledImage = Mat(scaledSize, CvType.CV_8UC4)
        Imgproc.resize(image, scaledImage, scaledSize) // <- down-scale
        image.release()

        // Same pipeline as findContours up to the first contour search, but with a median aperture
        // of 5.
        Imgproc.medianBlur(scaledImage, scaledImage, 5)

        val detectedEdges = Mat(scaledSize, CvType.CV_8UC1) // <- need to convert

        Imgproc.Canny(scaledImage, detectedEdges, 70.0, 200.0, 3, true) // <- edge detection

        scaledImage.release()

        Imgproc.threshold(detectedEdges, detectedEdges, 70.0, 255.0, Imgproc.THRESH_OTSU) // <-- Binarization

        val dilateDstTo = Mat(scaledSize, CvType.CV_8UC1) // <-- need to convert

        // dilating to merge text parts
        val kernelDil = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, Size(3.0, 3.0))

        Imgproc.dilate(
                detectedEdges, dilateDstTo, kernelDil, Point(-1.0, -1.0), 2,
                Core.BORDER_REPLICATE, Scalar(1.0)
        )   // <- dilation

        detectedEdges.release()
        kernelDil.release()

        var contours = ArrayList<MatOfPoint>()

        var hierarchy = Mat()
        Imgproc.findContours(
                dilateDstTo, contours, hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE
        )// <- contours

        hierarchy.release()

        logDebug("contours found: ${contours.size}")

        contours.sortWith(Comparator { arg0, arg1 -> //sorting desc
            Imgproc.contourArea(arg1).compareTo(
                    Imgproc.contourArea(arg0)
            )
        })

        // A frame with no edges has no contours, and so no line to draw.
        contours.firstOrNull()?.let { Imgproc.boundingRect(it) }?.let { boundingRect ->
            Imgproc.line(
                    dilateDstTo, boundingRect.tl(), Point(
                    boundingRect.br().x, boundingRect.tl().y
            ), Scalar(255.0, 255.0, 255.0), 2
            )
        }

        //search for contours again
        contours = ArrayList<MatOfPoint>()

        hierarchy = Mat()
        // The second search runs on the modified mask, and its result replaces the first list
        // rather than adding to it.
        Imgproc.findContours(
                dilateDstTo, contours, hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE
        )// <- contours

        hierarchy.release()
        dilateDstTo.release()

        logDebug("contours found: ${contours.size}")

        contours.sortWith(Comparator { arg0, arg1 -> //sorting desc
            Imgproc.contourArea(arg1).compareTo(
                    Imgproc.contourArea(arg0)
            )
        })

        return contours
    }

    private fun getPointOnLine(origin : Point, another: Point, distance: Double): Point {
        val line = Line(origin, another)
        // ratio is distance over the Line's length, and the result lies that fraction of the way
        // from origin toward another: origin (0,0), another (10,0) and a length of 10 with
        // distance 3 give ratio 0.3 and (3,0). A distance beyond the length extrapolates past
        // another.
        val ratio = distance / line.length()
        val x = origin.x * (1 - ratio) + another.x * ratio
        val y = origin.y * (1 - ratio) + another.y * ratio

        return Point(x, y)
    }

    /**
     * Orders corners as top-left, top-right, bottom-right, bottom-left from the extremes of x+y
     * and y-x. src needs at least four entries, and only indices 0..3 of the returned copy are
     * overwritten. For (10,10), (100,12), (98,90), (8,88) the sums are 20, 112, 188, 96 and the
     * differences 0, -88, -8, 80, which gives exactly that order. On a strongly rotated or
     * degenerate shape, one point can fill two slots.
     */
    fun sortPoints(src: Array<Point>): Array<Point> {
        val srcPoints = ArrayList(src.copyOf().asList())

        val result = src.clone()

        val sumComparator: Comparator<Point> = Comparator { lhs, rhs -> (lhs.y + lhs.x).compareTo(rhs.y + rhs.x) }
        val diffComparator: Comparator<Point> = Comparator { lhs, rhs -> (lhs.y - lhs.x).compareTo(rhs.y - rhs.x) }

        // top-left corner = minimal sum
        result[0] = Collections.min(srcPoints, sumComparator)

        // bottom-right corner = maximal sum
        result[2] = Collections.max(srcPoints, sumComparator)

        // top-right corner = minimal difference
        result[1] = Collections.min(srcPoints, diffComparator)

        // bottom-left corner = maximal difference
        result[3] = Collections.max(srcPoints, diffComparator)

        return result
    }

    /**
     * Checks that the ordered corners lie outside a central box h/2 tall and h/2 wide, so the
     * quadrilateral spans the middle of the frame. For 1422x800 the offset is 200: top corners
     * need y <= 200, bottom ones y >= 600, left ones x <= 511 and right ones x >= 911.
     */
    fun isInsideBaseArea(rp: Array<Point>, size: Size): Boolean {

        val w = size.width.toInt()
        val h = size.height.toInt()

        val offset = h / 4

        val y1 = offset
        val y2 = h - offset

        val x1 = w/2 - offset
        val x2 = w/2 + offset

        return rp[0].x <= x1 && rp[0].y <= y1 &&
                rp[1].x >= x2 && rp[1].y <= y1 &&
                rp[2].x >= x2 && rp[2].y >= y2 &&
                rp[3].x <= x1 && rp[3].y >= y2
    }

    /**
     * Requires the ordered corners to lie within 0..w by 0..h, testing for each corner only the
     * two bounds its position lets it cross; points on the border count as inside.
     */
    private fun isInside(points: Array<Point>, size: Size): Boolean {
        val w = size.width.toInt()
        val h = size.height.toInt()

        val result = points[0].x >= 0 && points[0].y >= 0 &&
                points[1].x <= w && points[1].y >= 0 &&
                points[2].x <= w && points[2].y <= h &&
                points[3].x >= 0 && points[3].y <= h

        logDebug(
                "w: $w, h: $h" +
                "Points: ${points[0]}, ${points[1]}, ${points[2]}, ${points[3]}, " +
                "result: $result"
        )

        return result
    }

    /**
     * Takes the longer of the top and bottom edges as width and the longer of the two sides as
     * height, then requires both to cover at least ratio of the frame; for 1422x800 and ratio 0.5
     * that means cw >= 711 and ch >= 400.
     */
    private fun isLargeEnough(points : Array<Point>, size: Size, ratio: Double): Boolean {
        val cw = max(
                Line(points[0], points[1]).length(),
                Line(points[3], points[2]).length()
        )

        val ch = max(
                Line(points[0], points[3]).length(),
                Line(points[1], points[2]).length()
        )

        val wr = cw / size.width
        val hr = ch / size.height

        logDebug(
                "ratio: wr-$wr, hr-$hr, " +
                "w: ${size.width}, h: ${size.height}" +
                ", cw: $cw, ch: $ch"
        )

        return wr >= ratio && hr >= ratio
    }

    /**
     * Maps exactly four points from downscaled to source coordinates, truncating toward zero after
     * multiplying: (100.6, 50.2) with factor 1.35 becomes (135, 67). Entries past index 3 are
     * copied unchanged.
     */
    fun getUpScaledPoints(points : Array<Point>, scaleFactor: Double) : Array<Point>{
        val result = points.clone()

        for(i in 0..3) {
            val x = (points[i].x * scaleFactor).toInt()
            val y = (points[i].y * scaleFactor).toInt()

            result[i] = Point(x.toDouble(), y.toDouble())
        }

        return result
    }

    /**
     * Warps the quadrilateral pts onto an upright rectangle whose width is the longer of the top
     * and bottom edges and whose height is the longer of the two sides, so no side is shrunk. pts
     * must follow the top-left, top-right, bottom-right, bottom-left order; another order sends
     * corners to the wrong destination and mirrors or twists the output.
     */
    fun fourPointTransform(src: Mat?, pts: Array<Point>): Mat {
        val tl = pts[0]
        val tr = pts[1]
        val br = pts[2]
        val bl = pts[3]

        val widthA = sqrt((br.x - bl.x).pow(2.0) + (br.y - bl.y).pow(2.0))
        val widthB = sqrt((tr.x - tl.x).pow(2.0) + (tr.y - tl.y).pow(2.0))
        val maxWidth: Double = Math.max(widthA, widthB)

        // compute the height of the new image, which will be the maximum distance between the top-right
        // and bottom-right y-coordinates or the top-left and bottom-left y-coordinates
        val heightA = sqrt((tr.x - br.x).pow(2.0) + (tr.y - br.y).pow(2.0))
        val heightB = sqrt((tl.x - bl.x).pow(2.0) + (tl.y - bl.y).pow(2.0))
        val maxHeight: Double = Math.max(heightA, heightB)

        // Sized by the truncated maxWidth and maxHeight; warpPerspective reallocates it to src's
        // type if that differs from four channels.
        val result = Mat(maxHeight.toInt(), maxWidth.toInt(), CvType.CV_8UC4)

        val src_mat = Mat(4, 1, CvType.CV_32FC2)
        val dst_mat = Mat(4, 1, CvType.CV_32FC2)

        src_mat.put(0, 0, tl.x, tl.y,
                tr.x, tr.y,
                br.x, br.y,
                bl.x, bl.y)

        // Destination corners follow the same order as src_mat, so each source corner lands on its
        // matching rectangle corner.
        dst_mat.put(0, 0,
                0.0, 0.0,
                maxWidth, 0.0,
                maxWidth, maxHeight,
                0.0, maxHeight)

        val m = Imgproc.getPerspectiveTransform(src_mat, dst_mat)
        Imgproc.warpPerspective(src, result, m, result.size())
        return result
    }

    /**
     * Linear contrast stretch: finds a gray-level range, either the full min/max or the range left
     * after clipping the histogram ends, and maps it to 0..255 on every channel of src.
     */
    fun adjustBrightnessAndContrast(src: Mat, clipPercentageIn: Double): Mat {
        // clipPercentageIn: percentage of pixels to be clipped in total, half at each side of the histogram
        val dst: Mat
        val gray: Mat
        // 8-bit single-channel input is used as is; three channels are read as RGB, and any other
        // type as RGBA.
        if(src.type() == CvType.CV_8UC1){
            gray = src.clone()
        } else {
            gray = Mat()
            val type = if (src.type() == CvType.CV_8UC3) {
                Imgproc.COLOR_RGB2GRAY
            } else {
                Imgproc.COLOR_RGBA2GRAY
            }

            Imgproc.cvtColor(src, gray, type)
        }

        val minGray : Double
        val maxGray : Double

        if(clipPercentageIn == 0.0) {
            // keep full available range
            val result = Core.minMaxLoc(gray)
            gray.release()
            minGray = result.minVal;
            maxGray = result.maxVal;
        } else { // clip histogram
            val hist = Mat()
            val histSize = MatOfInt(256)
            val histRange = MatOfInt(0)
            val range = MatOfFloat(0f, 256f) // <- Range
            val accumulate = false

            // histRange holds the channel list (channel 0), with 256 bins over 0..256, so each
            // gray value gets its own bin.
            Imgproc.calcHist(listOf(gray), histRange, Mat(), hist, histSize, range, accumulate)
            gray.release()

            val accumulator = DoubleArray(256)
            accumulator[0] = hist.get(0, 0)[0]

            // Builds a cumulative histogram: accumulator[i] counts pixels with gray value <= i, so
            // the last entry is the pixel total.
            for (i in 1..accumulator.size - 1) {
                accumulator[i] = accumulator[i - 1] + hist.get(i, 0)[0]
            }
            hist.release()

            val max = accumulator[accumulator.size - 1];
            // Half of the clip share is cut from each end; 10000 pixels at 2% give clipHistPercent
            // = 100.
            val clipHistPercent = max / 100.0 * clipPercentageIn / 2.0F; // calculate total amount to be cut trim from left and right
            // locate points to clip

            var minimumGray = 0
            var maximumGray = accumulator.size - 1

            // minimumGray becomes the first level whose cumulative count reaches the cut, and
            // maximumGray the last level still below the total minus the cut; the bounds checks
            // stop both scans at the array ends.
            while (minimumGray < accumulator.size && accumulator[minimumGray] < clipHistPercent)
                minimumGray++;

            while (maximumGray >= 0 && accumulator[maximumGray] >= (max - clipHistPercent))
                maximumGray--;

            // current range
            minGray = minimumGray.toDouble();
            maxGray = maximumGray.toDouble()
        }

        val inputRange = maxGray - minGray

        // For minGray 12 and maxGray 230, alpha = 255 / 218 ≈ 1.17 and beta ≈ -14.0, so 12 maps to
        // 0 and 230 to 255; values outside that range saturate.
        val alpha = (255 / inputRange);
        val beta = - minGray * alpha;

        dst = Mat()
        // -1 keeps src's depth, and the same alpha and beta apply to every channel, including
        // alpha, which is why the fourth channel is copied back next.
        src.convertTo(dst, -1, alpha, beta);

        // The (3,3) pair makes mixChannels copy src's channel 3 into dst's channel 3, undoing the
        // stretch on the alpha channel.
        if(dst.type() == CvType.CV_8UC4) {
            // restore alpha channel from source
            Core.mixChannels(listOf(src), listOf(dst), MatOfInt(3, 3))
        }

        return dst
    }

    /**
     * Unsharp mask: 1.5 * src - 0.5 * blurred restores detail softened by a Gaussian of sigma 3,
     * whose kernel size is derived from sigma because Size(0,0) is passed; the result reuses the
     * blurred Mat.
     */
    private fun sharpenImage(src: Mat) : Mat {
        val blurred = Mat()
        Imgproc.GaussianBlur(src, blurred, Size(0.0, 0.0), 3.0)
        // subtract the two images using weighted subtraction with alpha 1.5 and -0.5
        Core.addWeighted(src, 1.5, blurred, -0.5, 0.0, blurred)

        return blurred
    }

    /**
     * Computes contrast * src + brightness on every channel, keeping the depth; a null src returns
     * an empty Mat.
     */
    private fun adjustBrightnessAndContrast(src: Mat?, brightness: Double, contrast: Double) : Mat {
        val dst =  Mat()

        src?.convertTo(dst, -1, contrast, brightness)

        return dst
    }

    /**
     * Adds saturation as an offset to every channel and converts to 8-bit unsigned, clamping at 0
     * and 255; a null src returns an empty Mat.
     */
    private fun adjustSaturation(src: Mat?, saturation: Double): Mat {
        val dst = Mat()
        src?.convertTo(dst, CvType.CV_8U, 1.0, saturation)

        return dst
    }

    /**
     * Sharpens, then multiplies every channel by 1.15 with no offset, so 200 becomes 230 and any
     * value from 222 up clips to 255. Each stage passes back through Bitmap using the toMat and
     * toBitmap extensions.
     */
    fun documentPostProcess(image: Bitmap): Bitmap = image.toMat()
        .let { sharpenImage(it) }
        .toBitmap()
        .toMat()
        .let { adjustBrightnessAndContrast(it, 0.0, 1.15) }
        .toBitmap()
        .toMat()
        .toBitmap()
}

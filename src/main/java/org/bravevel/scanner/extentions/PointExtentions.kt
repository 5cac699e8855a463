/*
 * Geometry helpers for OpenCV Point, which uses doubles, and Android PointF, which uses floats:
 * Euclidean distance, translation, conversion between the two types, and scaling.
 */
package org.bravevel.scanner.extentions

import android.graphics.PointF
import kotlin.math.pow
import kotlin.math.sqrt
import org.opencv.core.Point

fun Point.distance(point: Point): Double {
    return sqrt((point.x - this.x).pow(2.0) + (point.y - this.y).pow(2.0))
}

fun PointF.distance(point: PointF): Float {
    return sqrt((point.x - this.x).pow(2.0f) + (point.y - this.y).pow(2.0f))
}

fun Point.move(dx: Double, dy: Double): Point {
    return Point(this.x + dx, this.y + dy)
}

fun PointF.move(dx: Float, dy: Float): PointF {
    return PointF(this.x + dx, this.y + dy)
}

fun Point.toPointF(): PointF {
    // Narrowing from double to float can lose precision, so a round trip through toOpenCVPoint may
    // not give back the same coordinates.
    return PointF(x.toFloat(), y.toFloat())
}

fun PointF.toOpenCVPoint(): Point {
    return Point(x.toDouble(), y.toDouble())
}

fun PointF.multiply(magnitude: Float): PointF {
    return PointF(this.x * magnitude, magnitude * this.y)
}

package org.bravevel.scanner.utils

import kotlin.math.sqrt
import org.opencv.core.Point

/**
 * A line segment between two OpenCV points.
 */
class Line(val from: Point, val to: Point) {
    fun length(): Double = sqrt((to.x - from.x) * (to.x - from.x) + (to.y - from.y) * (to.y - from.y))
}

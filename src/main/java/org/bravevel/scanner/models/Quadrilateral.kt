package org.bravevel.scanner.models

import org.opencv.core.MatOfPoint2f
import org.opencv.core.Point

/**
 * Represents a quadrilateral, which is a four sided polygon that can be deformed from a square
 * to fit the page perspective.
 */
data class Quadrilateral(val contour: MatOfPoint2f, val points: Array<Point>) {
    /**
     * Generated data-class hashing uses array identity, so the points are hashed by content
     * instead.
     */
    override fun hashCode(): Int {
        var result = contour.hashCode()
        result = 31 * result + points.contentHashCode()
        return result
    }
}

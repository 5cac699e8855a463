package org.bravevel.scanner.models

import android.graphics.PointF

/**
 * Represents a line that links two points.
 */
class Line(fromPoint: PointF, toPoint: PointF) {
    /**
     * Holds the given PointF objects as passed, not copies.
     */
    val from: PointF = fromPoint
    val to: PointF = toPoint
}

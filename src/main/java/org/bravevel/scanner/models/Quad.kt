package org.bravevel.scanner.models

import org.opencv.core.Point

/**
 * The four corners of a page, clockwise from the top left.
 */
data class Quad(val topLeft: Point, val topRight: Point, val bottomRight: Point, val bottomLeft: Point) {
    fun toArray(): Array<Point> = arrayOf(topLeft, topRight, bottomRight, bottomLeft)
}

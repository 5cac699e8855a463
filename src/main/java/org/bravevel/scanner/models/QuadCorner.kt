/*
 * Names the four corners of a quadrilateral, in clockwise order from the top left.
 */
package org.bravevel.scanner.models

enum class QuadCorner {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_RIGHT,
    BOTTOM_LEFT
}

package org.bravevel.scanner.utils.documentscanning

/**
 * Represents a corner of the document quadrilateral.
 */
enum class QuadCorner {
    /**
     * Declared clockwise starting at top-left, so ordinal order follows the quad's perimeter.
     */
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_RIGHT,
    BOTTOM_LEFT
}

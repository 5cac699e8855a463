package org.bravevel.scanner.ui.cropper

/**
 * Specifies which handle the mouse down occurs over
 */
enum class TouchRegion {
    TopLeft, TopRight, BottomLeft, BottomRight, Inside, None
}

/**
 * True only for the four corner handles; Inside and None give false.
 */
fun handlesTouched(touchRegion: TouchRegion) = touchRegion == TouchRegion.TopLeft || touchRegion == TouchRegion.TopRight || touchRegion == TouchRegion.BottomLeft || touchRegion == TouchRegion.BottomRight

package org.bravevel.scanner.ui.cropper.model

/**
 * The shape of the crop outline; the editor crops with a rectangle only.
 */
enum class OutlineType {
    Rect
}

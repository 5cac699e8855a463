package org.bravevel.scanner.ui.cropper.model

/**
 * A rectangular crop outline, named by id and title.
 */
data class RectCropShape(val id: Int, val title: String)

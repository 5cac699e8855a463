package org.bravevel.scanner.ui.cropper.settings

import org.bravevel.scanner.ui.cropper.model.OutlineType
import org.bravevel.scanner.ui.cropper.model.RectCropShape

/**
 * Which outline the cropper draws and crops with.
 */
data class CropOutlineProperty(val outlineType: OutlineType, val cropOutline: RectCropShape)

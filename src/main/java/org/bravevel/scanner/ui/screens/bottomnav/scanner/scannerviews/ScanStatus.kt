/*
 * Models scanner states as a sealed set, so a when over ScanStatus can cover every case without
 * else.
 */
package org.bravevel.scanner.ui.screens.bottomnav.scanner.scannerviews

import android.graphics.Bitmap
import org.bravevel.scanner.models.DocumentScannerErrorModel

sealed interface ScanStatus {

    data object Idle : ScanStatus

    data object Capturing : ScanStatus

    /**
     * The bitmap is nullable, so a result may carry no image.
     */
    data class CaptureResult(val scanBitmap: Bitmap?) : ScanStatus

    data object Scanning : ScanStatus

    data class Error(val documentScannerErrorModel: DocumentScannerErrorModel) : ScanStatus
}

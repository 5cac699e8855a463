/*
 * Models one page as its raw image (possibly null), as a marker while digitizing is in progress,
 * or as the finished DigitizedDocumentPage.
 */
package org.bravevel.scanner.ui.screens.editor

import android.graphics.Bitmap

import org.bravevel.scanner.database.models.DigitizedDocumentPage

sealed class DocumentPageState {
    data class NonDigitized(val imageBitmap: Bitmap?) : DocumentPageState()
    data object Digitizing : DocumentPageState()
    data class Digitized(val digitized: DigitizedDocumentPage) : DocumentPageState()
}

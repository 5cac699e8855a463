/*
 * Holds a read-only snapshot of a scanned document for Compose screens, with name, image paths,
 * flags, optional PDF path and already-loaded bitmaps.
 */
package org.bravevel.scanner.database.models

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.ImageBitmap
import org.bravevel.scanner.models.DocumentFileType

/**
 * bitmapScans has no default, so every caller must pass it.
 */
@Stable data class DisplayedScannedDocument(
    val id: Long = 0L,
    val documentName: String = "default",
    val imagePaths: List<String> = listOf(),
    val isDigitized: Boolean = false,
    val isTemp: Boolean = true,
    val savedTimeMillisec: Long = 0L,
    val saveFileType: Int = 0,
    val pdfPath: String? = null,
    val bitmapScans:List<ImageBitmap?>
) {
    /**
     * Falls back to PDF whenever get returns null for the stored code.
     */
    fun getFileType(): DocumentFileType {
        return DocumentFileType.get(saveFileType) ?: DocumentFileType.PDF
    }
}

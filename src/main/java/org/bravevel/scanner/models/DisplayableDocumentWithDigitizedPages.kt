/*
 * Pairs a displayed scanned document with its digitized pages to build per-page UI states and the
 * document's menu options, preferring digitized pages unless original scans are requested.
 */
package org.bravevel.scanner.models

import androidx.compose.ui.graphics.asAndroidBitmap
import org.bravevel.scanner.database.models.DigitizedDocumentPage
import org.bravevel.scanner.database.models.DisplayedScannedDocument
import org.bravevel.scanner.ui.screens.editor.DocumentPageState

data class DisplayableDocumentWithDigitizedPages(
    val document: DisplayedScannedDocument,
    val pages: List<DigitizedDocumentPage>,
) {
    fun getDigitizedPageAtIndex(index: Int): DigitizedDocumentPage? {
        // Matches the page's stored index rather than its list position, so pages may be in any
        // order; null when none matches.
        return pages.firstOrNull { it.index == index }
    }

    fun getPagesAsStates(showOriginalScans: Boolean): List<DocumentPageState> {
        val res = mutableListOf<DocumentPageState>()
        // One state per image path, so the result size equals imagePaths size; a null bitmapScans
        // entry yields NonDigitized with a null bitmap.
        for (idx in document.imagePaths.indices) {
            val bitmapScan =
                document.bitmapScans[idx]?.asAndroidBitmap()
            val nonDigitized = DocumentPageState.NonDigitized(bitmapScan)

            if (showOriginalScans) {
                res.add(nonDigitized)
            } else {
                val digitized = getDigitizedPageAtIndex(idx)
                if (digitized != null) {
                    res.add(DocumentPageState.Digitized(digitized))
                } else {
                    res.add(nonDigitized)
                }
            }
        }
        return res
    }

    fun menuOptions(): List<OptionType> {
        // Order is Share, then ShowOriginalScan only when any digitized page exists, then Edit and
        // Delete.
        val options = mutableListOf(OptionType.Share)

        if (isDigitized()) {
            options.add(OptionType.ShowOriginalScan)
        }

        options.addAll(listOf(OptionType.Edit, OptionType.Delete))
        return options
    }

    fun isDigitized(): Boolean {
        return pages.isNotEmpty()
    }
}

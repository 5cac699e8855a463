/*
 * Holds every scanned document alongside a separate display-ready list, plus a flag telling the
 * screen whether to reset scrolling.
 */
package org.bravevel.scanner.ui.screens.bottomnav.files

import org.bravevel.scanner.models.DisplayableDocumentWithDigitizedPages
import org.bravevel.scanner.models.DocumentWithDigitizedPages

data class FilesState(
    val scannedDocuments: List<DocumentWithDigitizedPages>,
    val displayedScannedDocuments: List<DisplayableDocumentWithDigitizedPages>,
    val resetScroll: Boolean
)

/*
 * Renders one document row of a lazy list by index, pairing each displayable item with the scanned
 * document at the same index in the other list, so both lists must stay aligned and equal in
 * length.
 */
package org.bravevel.scanner.ui.screens.bottomnav.files

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import org.bravevel.scanner.database.models.ScannedDocument
import org.bravevel.scanner.models.DisplayableDocumentWithDigitizedPages
import org.bravevel.scanner.models.DocumentWithDigitizedPages

private class DocumentItemContent(
    private val items: List<Any?>,
    private val scannedDocuments: List<DocumentWithDigitizedPages>,
    private val logAnalytic: (String) -> Unit,
    private val optionSheetDocument: MutableState<DocumentWithDigitizedPages>,
    private val showOptionsSheet: MutableState<Boolean>,
    private val openDocumentWithIndex: (ScannedDocument, Int) -> Unit
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // The cast is unchecked: an entry of any other type at this index throws
        // ClassCastException.
        val documentWithDigitizedPages = items[index] as DisplayableDocumentWithDigitizedPages

        DocumentItemView(
            modifier = Modifier.animateItem(fadeInSpec = null, fadeOutSpec = null),
            scannedDocument = scannedDocuments[index],
            displayedScannedDocument = documentWithDigitizedPages,
            openOptionsSheet = {
                logAnalytic("fil_options")
                optionSheetDocument.value = scannedDocuments[index]
                showOptionsSheet.value = true
            },
            openDocumentWithIndex = { openDocumentWithIndex(scannedDocuments[index].document, it) }
        )
    }
}

/*
 * Declares the contract the digitized editor screen uses: it observes screenState, requests a page
 * by index and document id, pushes text edits and saves them. ScreenState is Loading, Error, or
 * Success carrying the page count, the index and the page.
 */
package org.bravevel.scanner.ui.screens.editor.digitized_editor_screen

import kotlinx.coroutines.flow.StateFlow
import org.bravevel.scanner.base.BaseViewModel
import org.bravevel.scanner.database.models.DigitizedDocumentPage

abstract class DigitizedEditorViewModel : BaseViewModel() {
    abstract val screenState: StateFlow<ScreenState>

    /**
     * documentId is nullable here, while the navigation arguments use -1 when no id is given.
     */
    abstract fun loadDocumentPage(pageIndex: Int, documentId: Long?)

    abstract fun updateCurrentPageText(newText: String)

    abstract fun saveChanges()

    sealed class ScreenState {
        data object Loading : ScreenState()

        data object Error : ScreenState()

        data class Success(
            val numberOfPages: Int,
            val currentPageIndex: Int,
            val currentDigitizedPage: DigitizedDocumentPage,
        ) : ScreenState()
    }
}

/*
 * Loads a scanned document and its digitized pages from the DAO, caches it, and shows one page at
 * a time through the screen-state flow for editing. loadDocumentPage uses the given id, or the
 * last added document when there is none, then emits Success with the page count and index. Text
 * edits change only the state until saveChanges writes the page and patches the cache. The cache
 * is filled once, so later requests with another id reuse the first loaded document.
 */
package org.bravevel.scanner.ui.screens.editor.digitized_editor_screen

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.bravevel.scanner.database.dao.ScannedDocumentDao
import org.bravevel.scanner.extentions.logError
import org.bravevel.scanner.models.DocumentWithDigitizedPages

@HiltViewModel
class DigitizedEditorViewModelImpl @Inject constructor(
    private val scannedDocumentDao: ScannedDocumentDao,
) : DigitizedEditorViewModel() {

    /**
     * Never cleared; both loaders return early once it is set, so every page request after the
     * first reads from it.
     */
    private var cachedDocumentWithPages: DocumentWithDigitizedPages? = null
    override val screenState =
        MutableStateFlow<ScreenState>(ScreenState.Loading)

    private suspend fun loadLastDocument() {
        if (cachedDocumentWithPages != null) return

        try {
            val documentWithPages =
                scannedDocumentDao.findLastAddedDocumentWithPages() ?: return
            cachedDocumentWithPages = documentWithPages
        } catch (e: Exception) {
            logError("loadLastDocument() failed: ${e.message}")
            screenState.emit(ScreenState.Error)
        }
    }

    private suspend fun loadRequestedDocument(documentId: Long) {
        if (cachedDocumentWithPages != null) return

        try {
            val documentWithPages =
                scannedDocumentDao.getDocumentById(documentId).firstOrNull() ?: return
            cachedDocumentWithPages = documentWithPages
        } catch (e: Exception) {
            logError("loadLastDocument() failed: ${e.message}")
            screenState.emit(ScreenState.Error)
        }
    }

    override fun loadDocumentPage(pageIndex: Int, documentId: Long?) {
        launch {
            if (documentId != null) {
                loadRequestedDocument(documentId)
            } else {
                loadLastDocument()
            }
            // Also taken after a loader failed, which keeps the Error state in place.
            val documentWithPages = cachedDocumentWithPages ?: return@launch
            // An index with no matching page emits nothing and keeps the previous state.
            val currentPage = documentWithPages.getPageWithIndex(pageIndex) ?: return@launch
            screenState.emit(
                ScreenState.Success(
                    documentWithPages.pages.size,
                    pageIndex,
                    currentDigitizedPage = currentPage,
                )
            )
        }
    }

    override fun updateCurrentPageText(newText: String) {
        // Ignored unless a page is shown; neither the database nor the cache changes here.
        val currentState = screenState.value as? ScreenState.Success ?: return
        screenState.value = currentState.copy(
            currentDigitizedPage = currentState.currentDigitizedPage.copy(content = newText)
        )
    }

    override fun saveChanges() {
        // Read before launching, so the page saved is the one shown at call time.
        val currentState = screenState.value as? ScreenState.Success ?: return
        launch {
            scannedDocumentDao.updateDigitizePage(currentState.currentDigitizedPage)
            // The cached page is replaced too, so going back to it shows the saved text.
            cachedDocumentWithPages?.let { cached ->
                cached.pages = cached.pages.map { if (it.id == currentState.currentDigitizedPage.id) currentState.currentDigitizedPage else it }
            }
        }
    }
}

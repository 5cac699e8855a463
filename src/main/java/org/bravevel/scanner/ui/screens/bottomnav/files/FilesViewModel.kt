/*
 * Backs the files list screen. It loads scanned documents from the DAO, either in a chosen sort
 * order or filtered by a name search. It maps each result to a displayable form and publishes both
 * lists together in filesState, so they stay in the same order. uiState separately records whether
 * a search is active and its term. Deleting a document removes its stored content and its database
 * row, then filters the list already in memory, so the current sort or search stays in place.
 */
package org.bravevel.scanner.ui.screens.bottomnav.files

import android.content.Context
import android.content.Intent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.bravevel.scanner.base.BaseViewModel
import org.bravevel.scanner.base.Loggable
import org.bravevel.scanner.database.dao.ScannedDocumentDao
import org.bravevel.scanner.database.models.ScannedDocument
import org.bravevel.scanner.extentions.logError
import org.bravevel.scanner.fs.FileService
import org.bravevel.scanner.models.SortingType

@HiltViewModel
class FilesViewModel @Inject constructor(
    private val scannedDocumentDao: ScannedDocumentDao,
    private val context: Context,
    private val filesService: FileService,
) : BaseViewModel(), Loggable {

    /**
     * resetScroll tells the screen whether to return to the top. Fetches pass the caller's value,
     * searches always set it, and deletions never do.
     */
    val filesState = MutableStateFlow(FilesState(emptyList(), emptyList(), false))
    val uiState = MutableStateFlow(FilesUiState(false))

    fun fetchAllScannedDocuments(resetScroll: Boolean, sortingType: SortingType = SortingType.Newest) {
        launch {
            try {
                val documents = when (sortingType) {
                    SortingType.Oldest -> scannedDocumentDao.getAllDocumentsSortedByOldest()
                    SortingType.BiggestBatch -> scannedDocumentDao.getAllDocumentsSortedByBiggestBatch()
                    SortingType.SmallestBatch -> scannedDocumentDao.getAllDocumentsSortedBySmallestBatch()
                    SortingType.AtoZ -> scannedDocumentDao.getAllDocumentsSortedByAtoZ()
                    SortingType.ZtoA -> scannedDocumentDao.getAllDocumentsSortedByZtoA()
                    SortingType.Newest -> scannedDocumentDao.getAllDocumentsSortedByNewest()
                    else -> scannedDocumentDao.getAllDocumentsSortedByNewest()
                }
                val displayables = documents.map { it.asDisplayable() }
                filesState.emit(FilesState(documents, displayables, resetScroll))
                // The loading flag is cleared only on success. On failure the error is only
                // logged, and filesState and the loading flag keep their previous values.
                isLoading().postValue(false)
            } catch (e: Exception) {
                logError("fetchAllScannedDocuments() failed: $e")
            }
        }
    }

    fun onResume() {
        launch {
            filesState.emit(filesState.value.copy())
        }
    }

    fun searchScannedDocuments(searchTerm: String) {
        launch {
            val documents = if (searchTerm.isNotEmpty())
                // The term is wrapped in % wildcards so a LIKE pattern matches it anywhere in the
                // name; for example, "tax" becomes "%tax%". An empty term returns every document
                // newest first, not in the last chosen sort.
                scannedDocumentDao.searchDocumentsByName("%$searchTerm%") else scannedDocumentDao.getAllDocumentsSortedByNewest()
            val displayables = documents.map { it.asDisplayable() }
            filesState.emit(FilesState(documents, displayables, resetScroll = true))
            uiState.update {
                it.copy(
                    isSearching = searchTerm.isNotEmpty(),
                    currentSearchTerm = searchTerm,
                )
            }
        }
    }

    fun deleteScannedDocument(id: Long?) {
        id ?: return
        // The id is looked up only among the documents currently shown. If it is absent, null is
        // passed on and nothing is deleted.
        deleteScannedDocument(filesState.value.scannedDocuments.find { it.document.id == id }?.document)
    }

    fun deleteScannedDocument(scannedDocument: ScannedDocument?) {
        scannedDocument ?: return
        persistentScope.launch {
            try {
                // Content is deleted before the row. If this throws, the database row and the
                // shown list are left unchanged.
                scannedDocument.deleteContent(context)
                scannedDocumentDao.deleteDocument(scannedDocument)
                // The list is filtered in place rather than queried again, so the current order or
                // search results are kept.
                val updatedList = filesState.value.scannedDocuments.filter { it.document.id != scannedDocument.id }
                val displayables = updatedList.map { it.asDisplayable() }
                filesState.emit(FilesState(updatedList, displayables, resetScroll = false))
            } catch (e: Exception) {
                logError("deleteScannedDocument() failed: $e")
            }
        }
    }

    fun shareScannedDocument(scannedDocument: ScannedDocument?): Intent? {
        scannedDocument ?: return null
        return scannedDocument.getShareIntent(filesService)
    }
}

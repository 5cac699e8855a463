/*
 * Loads one scanned document and its digitized pages from the DAO, resolves the page bitmaps and
 * publishes a displayable copy through LiveData. Page deletes and swaps change the in-memory
 * document at once, then write the page and document rows in a coroutine and reload. Call
 * loadDocumentData first, because deletePageAt and swapped do nothing while innerDocumentData is
 * null.
 */
package org.bravevel.scanner.ui.screens.bottomnav.document

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.bravevel.scanner.base.BaseViewModel
import org.bravevel.scanner.base.Loggable
import org.bravevel.scanner.database.dao.ScannedDocumentDao
import org.bravevel.scanner.fs.FileService
import org.bravevel.scanner.models.DisplayableDocumentWithDigitizedPages
import org.bravevel.scanner.models.DocumentWithDigitizedPages

@HiltViewModel
class DocumentDetailViewModel @Inject constructor(
    private val scannedDocumentDao: ScannedDocumentDao,
    private val fileService: FileService
) : BaseViewModel(), Loggable {
    var innerDocumentData: DocumentWithDigitizedPages? = null
    val documentData = MutableLiveData<DisplayableDocumentWithDigitizedPages>()

    val initialPage = MutableLiveData<Int?>()

    fun loadDocumentData(id: Long) {
        launch {
            // Only the first row returned is used; if none is found, innerDocumentData becomes
            // null and null is posted.
            innerDocumentData = scannedDocumentDao.getDocumentById(id).firstOrNull()?.also {
                fileService.resolveBitmaps(it.document, force = true)
            }
            // postValue is used because this runs inside a coroutine, and it is allowed from any
            // thread.
            documentData.postValue(innerDocumentData?.asDisplayable())
        }
    }

    fun setInitialPage(index: Int?) {
        initialPage.value = index
    }

    fun deletePageAt(index: Int, onDocumentEmpty: () -> Unit) {
        val document = innerDocumentData?.document ?: return
        val pages = innerDocumentData
        document.deletePageAt(index, fileService)
        // The adjustment lists the page rows to delete and the page rows whose stored data
        // changed; both are written before the document row.
        val pageAdjustment = pages?.pageDeleted(index)
        launch {
            pageAdjustment?.deletedPages?.forEach {
                scannedDocumentDao.deleteDigitizedPage(it)
            }
            pageAdjustment?.updatedPages?.forEach {
                scannedDocumentDao.updateDigitizePage(it)
            }
            // When no pages remain, the document row is deleted and the caller is notified instead
            // of reloading.
            if (!document.isEmpty()) {
                scannedDocumentDao.updateDocument(document)
                loadDocumentData(document.id)
            } else {
                scannedDocumentDao.deleteDocument(document)
                onDocumentEmpty()
            }
        }
    }

    fun swapped(index: Int) {
        val document = innerDocumentData?.document ?: return
        val pages = innerDocumentData
        // The in-memory order changes right away; the stored rows and documentData catch up only
        // after the coroutine runs.
        document.pageSwapped(index)
        launch {
            pages?.pageSwapped(index)?.forEach {
                scannedDocumentDao.updateDigitizePage(it)
            }
            scannedDocumentDao.updateDocument(document)
            loadDocumentData(document.id)
        }
    }
}

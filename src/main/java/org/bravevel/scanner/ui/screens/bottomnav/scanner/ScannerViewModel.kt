/*
 * Holds the pages of one scanning session as a list of bitmaps and keeps a ScannedDocument row in
 * step with that list. Each capture starts saveCurrentSession under a mutex, which writes every
 * page to a JPEG file and then updates the known document or inserts a new one.
 * lastScannedDocument is the shared link between the list and the database: while it is null no
 * row exists yet, and the first insert sets it. Loading a stored document fills the page list
 * again from its resolved bitmaps. The UI is told about results through LiveData fields and
 * Compose state, and most user actions also log an analytics event.
 */
package org.bravevel.scanner.ui.screens.bottomnav.scanner

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.bravevel.scanner.base.BaseViewModel
import org.bravevel.scanner.base.Loggable
import org.bravevel.scanner.database.dao.ScannedDocumentDao
import org.bravevel.scanner.database.models.ScannedDocument
import org.bravevel.scanner.extentions.logError
import org.bravevel.scanner.extentions.logInfo
import org.bravevel.scanner.extentions.logTiming
import org.bravevel.scanner.extentions.scaledBitmap
import org.bravevel.scanner.fs.FileService
import org.bravevel.scanner.models.DocumentFileType
import org.bravevel.scanner.models.ScannerMessage
import org.bravevel.scanner.repositories.PreferencesKeys
import org.bravevel.scanner.repositories.PreferencesRepository
import org.bravevel.scanner.utils.AnalyticsManager
import org.bravevel.scanner.utils.CVProcessor
import org.bravevel.scanner.utils.FileUtil

@HiltViewModel
class ScannerViewModel @Inject constructor(
    private val scannedDocumentDao: ScannedDocumentDao,
    private val context: Context,
    private val fileService: FileService,
    private val analyticsManager: AnalyticsManager,
    private val preferencesRepository: PreferencesRepository
) : BaseViewModel(), Loggable {

    val scannerMessage = MutableLiveData<ScannerMessage>()
    /**
     * Written only by bigScanDismissed and showBigScan; isBig() hands out the mutable LiveData
     * itself.
     */
    private val isBig = MutableLiveData<Boolean>()
    fun isBig() = isBig

    /**
     * Every change assigns a new list instead of mutating the one held, because changing the held
     * list in place would not notify readers of this state.
     */
    private val currentScans = mutableStateOf<List<Bitmap>>(emptyList())

    val lastScannedDocument = MutableLiveData<ScannedDocument>()

    /**
     * Preview of the newest page, set through getLastScan, so it is a scaled copy and not the
     * stored page.
     */
    var currentScan = mutableStateOf<Bitmap?>(null)

    fun bigScanDismissed() {
        isBig.postValue(false)
    }

    fun showBigScan() {
        isBig.postValue(true)
    }

    /**
     * Runs on the caller's thread: post-processing first, then scaling to MAX_BITMAP_WIDTH. A null
     * image returns without calling result.
     */
    fun optimizeImageForDocument(image: Bitmap?, result: (Bitmap) -> Unit) {
        if (image == null) return
        logInfo("Received scan with size: ${image.width}x${image.height}")
        val optimizeScan = CVProcessor.documentPostProcess(image)
        logInfo("Size after processing: ${optimizeScan.width}x${optimizeScan.height}")
        val scaleBitmap = optimizeScan.scaledBitmap(MAX_BITMAP_WIDTH)
        logInfo("Size after scaling: ${scaleBitmap.width}x${scaleBitmap.height}")
        result.invoke(scaleBitmap)
    }

    fun onDocumentDetected() {
        analyticsManager.log("sca_page_detected")
        analyticsManager.log("first_interaction", mapOf("interaction" to "scanner"))
    }

    fun onNoDocumentDetected() {
        analyticsManager.log("sca_no_page_detected")
    }

    fun addScanToCurrentScans(newBitmap: Bitmap?) {
        if (newBitmap == null) return
        analyticsManager.log("sca_capture")

        // The whole session is saved again after each capture; several fast captures wait their
        // turn on saveSessionMutex.
        currentScans.value = ArrayList(currentScans.value).apply { add(newBitmap) }
        launch {
            try {
                saveCurrentSession()
            } catch (e: Exception) {
                logError("saveCurrentSession() failed: ${e.message}")
            }
        }
    }

    fun deleteScanAt(index: Int) {
        // An out-of-range index is caught and logged, and the list is reassigned unchanged. No
        // save follows this change.
        currentScans.value = currentScans.value.toMutableList().also {
            try {
                it.removeAt(index)
            } catch (e: Exception) {
                logError("Failed to delete scan", e)
            }
        }
    }

    /**
     * Swaps a page with the one after it; for example index 2 swaps pages 2 and 3. If index is the
     * last position, the second lookup returns null and nothing changes.
     */
    fun swapped(index: Int) {
        val first = currentScans.value.getOrNull(index) ?: return
        val second = currentScans.value.getOrNull(index + 1) ?: return
        currentScans.value = currentScans.value.toMutableList().also {
            it[index] = second
            it[index + 1] = first
        }
    }

    fun clearCurrentScans() {
        currentScan.value = null
        currentScans.value = ArrayList()
    }

    /**
     * Null when there are no pages.
     */
    fun getLastScan() = currentScans.value.lastOrNull()?.scaledBitmap(MAX_BITMAP_WIDTH)

    fun getScanCount() = currentScans.value.size

    fun deleteAllScans() {
        analyticsManager.log("sca_delete_all_yes")
        currentScans.value = ArrayList()
        currentScan.value = null
        // Also deletes the stored document, so the next capture inserts a new row.
        deleteCurrentScanningDocument()
    }

    private fun deleteCurrentScanningDocument() {
        launch {
            // The current document is read inside the coroutine; if none has been saved yet,
            // nothing is deleted.
            lastScannedDocument.value?.let {
                scannedDocumentDao.deleteDocument(it)
                lastScannedDocument.postValue(null)
            }
        }
    }

    private fun updateCurrentScanningDocument() {
        launch{
            lastScannedDocument.value?.apply {
                updateDocumentWithCurrentScans(this)
                scannedDocumentDao.updateDocument(this)
            }
        }
    }

    fun onDeleteAllShown() {
        analyticsManager.log("sca_delete_all")
    }

    fun onDeleteAllCancel() {
        analyticsManager.log("sca_delete_all_no")
    }

    fun onScanPreviewTapped() {
        analyticsManager.log("sca_preview")
    }

    fun onClosedPreview() {
        analyticsManager.log("sca_preview_close")
    }

    fun deleteLastScan() {
        analyticsManager.log("sca_delete")

        // removeLastOrNull makes this a no-op on an empty list. When pages remain, the row is
        // rewritten with them; when none remain, the row is deleted.
        currentScans.value = ArrayList(currentScans.value).apply { removeLastOrNull() }
        currentScan.value = getLastScan()

        if (currentScans.value.isEmpty()) {
            deleteCurrentScanningDocument()
        } else {
            updateCurrentScanningDocument()
        }
    }

    /**
     * Runs on the caller's coroutine and writes files for every page on each call, which the
     * logged timing measures.
     */
    private fun updateDocumentWithCurrentScans(document: ScannedDocument) {
        val before = System.currentTimeMillis()
        document.apply {
            // imagePaths is rebuilt from the full page list, with each page number taken from
            // indexOf. mapNotNull drops pages whose save returns null, so the paths can be fewer
            // than the pages.
            imagePaths = currentScans.value.mapNotNull {
                FileUtil.saveBitmapToInternalStorage(
                    context = context,
                    bitmap = it,
                    pageNumber = currentScans.value.indexOf(it),
                    documentFileType = DocumentFileType.JPEG
                )
            }
            savedTimeMillisec = System.currentTimeMillis()
        }
        logTiming(before, "updateDocumentWithCurrentScans (${document.imagePaths.size} scans)")
    }

    fun onNextTapped() {
        analyticsManager.log("sca_next", mapOf("pages_amount" to currentScans.value.size))
    }

    /**
     * Stops repeated taps from starting overlapping saves; both the success and the failure branch
     * clear it.
     */
    private var isSavingCurrentSession = false

    fun saveScansToDatabase() {
        if (isSavingCurrentSession) return
        isSavingCurrentSession = true
        launch {
            try {
                saveCurrentSession()
                // Only the stored value at this moment is read, so later preference writes post no
                // further SaveFinishedState.
                isSavingCurrentSession = false
                val tutorialFinished = preferencesRepository.getBoolean(PreferencesKeys.EDITOR_TUTORIAL_COMPLETED).first()
                // Reports success together with the editor tutorial flag, so observers can pick
                // the next screen from a single event.
                saveFinished.postValue(SaveFinishedState(true, tutorialFinished))
            } catch (e: Exception) {
                isSavingCurrentSession = false
                // On failure, the tutorial flag is reported as false no matter what is stored.
                saveFinished.postValue(SaveFinishedState(false, false))
                logError("saveScansToDatabase() failed: ${e.message}")
            }
        }
    }

    private val saveSessionMutex = Mutex()

    // One save at a time, so a second save sees the document the first one inserted.
    private suspend fun saveCurrentSession() = saveSessionMutex.withLock {
        val beforeSaving = System.currentTimeMillis()
        // A new ScannedDocument is used only when no document has been saved yet in this session.
        val document = lastScannedDocument.value ?: ScannedDocument()
        updateDocumentWithCurrentScans(document)
        val beforeRoom = System.currentTimeMillis()
        // Update the known document, otherwise insert it and remember it as the current one
        lastScannedDocument.value?.let {
            scannedDocumentDao.updateDocument(it)
        } ?: document.apply {
            id = scannedDocumentDao.insertDocument(document)
            // LiveData.value may only be set on the main thread. It is set before the lock is
            // released, so the next save sees the new row and updates it instead of inserting a
            // second one.
            withContext(Dispatchers.Main) { lastScannedDocument.value = this@apply }
        }
        logTiming(beforeRoom, "saveScansToDatabase Room")
        logInfo("saveScansToDatabase() success: ${document.documentName}")
        logTiming(beforeSaving, "saveScansToDatabase")
    }

    /**
     * Starts as null, so observers must handle null before the first save finishes.
     */
    val saveFinished = MutableLiveData<SaveFinishedState>(null)
    data class SaveFinishedState(val savingFinished: Boolean, val tutorialFinished: Boolean)

    fun loadLastDocument(temporaryOnly: Boolean) {
        launch {
            try {
                // temporaryOnly picks the newest temporary document; otherwise the newest added
                // document that has pages is loaded. Bitmaps are resolved before any state
                // changes.
                val lastDocument = when(temporaryOnly) {
                    true -> scannedDocumentDao.findLastTempDocument()
                    false -> scannedDocumentDao.findLastAddedDocumentWithPages()
                }?.document?.also { fileService.resolveBitmaps(it, true) }

                if (lastDocument != null) {
                    lastScannedDocument.postValue(lastDocument)
                    updateCurrentScansAfterDocLoad(lastDocument)
                } else {
                    // When no document is found, the session is reset to empty.
                    lastScannedDocument.postValue(null)
                    currentScans.value = emptyList()
                    currentScan.value = null
                }
                logInfo("loadLastDocument() success: ${lastDocument?.documentName}")
            } catch (e: Exception) {
                logError("loadLastDocument() failed: ${e.message}")
            }
        }
    }

    fun loadRequestedDocument(documentId: Long) {
        launch {
            // An unknown id returns silently; unlike loadLastDocument, this coroutine does not
            // catch exceptions.
            val document = scannedDocumentDao.getDocumentById(documentId).firstOrNull() ?: return@launch
            fileService.resolveBitmaps(document.document, true)
            lastScannedDocument.postValue(document.document)
            updateCurrentScansAfterDocLoad(document.document)
        }
    }

    private fun updateCurrentScansAfterDocLoad(doc: ScannedDocument){
        currentScans.value = mutableListOf<Bitmap>().apply {
            // Entries whose get() yields null are skipped, so the list can hold fewer pages than
            // the document.
            addAll(doc.bitmapScans.mapNotNull { it.get() })
        }
        currentScan.value = getLastScan()
    }

    companion object {
        /**
         * Used both for post-processed captures and for the preview copy.
         */
        const val MAX_BITMAP_WIDTH = 1024 // px
    }
}

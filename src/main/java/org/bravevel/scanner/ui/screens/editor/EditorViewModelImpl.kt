/*
 * Backs the document editor by holding the scanned document currently being edited, either the
 * last one added or one looked up by id. The loaders read it from scannedDocumentDao, resolve its
 * bitmaps, and publish it both in documentState and in cachedDocumentWithPages. Rename, page swap,
 * page delete, file-type change, save, discard and share all act on documentState's documentData.
 * Changes are written back through the DAO or passed to helper types that receive this view model,
 * inside coroutines started with launch. A load has to succeed before digitizeDocuments can do
 * anything, because that method and its request builder both read the cached document.
 */
package org.bravevel.scanner.ui.screens.editor

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import org.bravevel.scanner.billing.SubscriptionInfo
import org.bravevel.scanner.database.dao.ScannedDocumentDao
import org.bravevel.scanner.extentions.logDebug
import org.bravevel.scanner.extentions.logError
import org.bravevel.scanner.fs.FileService
import org.bravevel.scanner.models.DocumentFileType
import org.bravevel.scanner.models.DocumentWithDigitizedPages
import org.bravevel.scanner.networking.models.request.DigitizeRequest
import org.bravevel.scanner.networking.models.request.ImageData
import org.bravevel.scanner.networking.repositories.DocumentRepository
import org.bravevel.scanner.networking.services.ProfileService
import org.bravevel.scanner.repositories.PreferencesKeys
import org.bravevel.scanner.repositories.PreferencesRepository
import org.bravevel.scanner.review.GoogleReviewManager
import org.bravevel.scanner.utils.AnalyticsManager
import org.bravevel.scanner.utils.FileUtil

@HiltViewModel
class EditorViewModelImpl
@Inject
constructor(
    internal val scannedDocumentDao: ScannedDocumentDao,
    private val documentRepository: DocumentRepository,
    internal val preferencesRepository: PreferencesRepository,
    internal val fileService: FileService,
    internal val analyticsManager: AnalyticsManager,
    private val googleReviewManager: GoogleReviewManager,
    private val profileService: ProfileService
) : EditorViewModel() {

    override val documentState = MutableStateFlow<DocumentState>(DocumentState.NotSet)
    override var cachedDocumentWithPages: DocumentWithDigitizedPages? = null
    override val editingState: MutableStateFlow<EditingState> = MutableStateFlow(EditingState.FromScanner)
    override val hideAnyDrawingDialog: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val suggestedName = MutableStateFlow<String?>(null)
    override val documentName = mutableStateOf(TextFieldValue(""))
    // When true, both loaders return straight away, so a reload can't replace the document while
    // digitization is running.
    internal var isDigitizing = false
    // Null means the user is subscribed or the count has not been loaded yet; otherwise it holds
    // the number of free scans left.
    override var remainingFreeScans = mutableStateOf<Int?>(null)

    // collectLatest keeps the dialog flag in step with the stored preference for as long as the
    // coroutine runs, including changes made by setHideAnyDrawingsDialog.
    init {
        launch {
            preferencesRepository.getBoolean(PreferencesKeys.HIDE_ANY_DRAWINGS_DIALOG)
                .collectLatest { SetHideAnyDrawingDialog(this@EditorViewModelImpl, it) }
        }
    }

    override fun loadRemainingScans() {
        viewModelScope.launch {
            val subscription = profileService.getSubscriptionInfo()
            if (SubscriptionInfo.isSubscribed(subscription)) {
                remainingFreeScans.value = null
            } else {
                // Non-subscribers fall back to 20 when no backup value has been stored.
                remainingFreeScans.value =
                    preferencesRepository.getBackupInt(PreferencesKeys.FREE_SCANS_LEFT, 20)
            }
            logDebug("Remaining scans: $remainingFreeScans")
        }
    }

    // Returns 0 when no document is loaded or it has no bitmap scans.
    override fun amountOfDocuments() = documentState.value.documentData?.bitmapScans?.size ?: 0

    override var saveInApp: Boolean = true

    override fun updateSaveInApp(enabled: Boolean) {
        saveInApp = enabled
    }

    override var saveOriginal: Boolean = true

    override fun updateSaveOriginal(enabled: Boolean) {
        saveOriginal = enabled
    }

    override fun requestReview(on: Activity) {
        googleReviewManager.requestReview(on)
    }

    // The suggestion is cleared in both cases, so it is offered only once. If the suggestion is
    // accepted while it is null, the name becomes an empty string.
    override fun decidedSuggestedName(accepted: Boolean) {
        if (accepted) {
            updateName(suggestedName.value.orEmpty())
        }
        suggestedName.value = null
    }

    override fun swapped(index: Int) {
        // Read before the swap. It is null unless the document has been digitized, so
        // updateSwappedDocument also handles documents without pages.
        val state = documentState.value as? DocumentState.Digitized
        val document = getCurrentDocument() ?: return
        document.pageSwapped(index)
        launch {
            updateSwappedDocument(document, state, index)
        }
    }

    override fun deletePageAt(index: Int, onDocumentEmpty: () -> Unit) {
        val state = documentState.value as? DocumentState.Digitized
        val document = getCurrentDocument() ?: return
        document.deletePageAt(index, fileService)
        // The digitized result drops the same page as the document. Outside the Digitized state,
        // null is passed on.
        val result = state?.data?.pageDeleted(index)
        launch {
            DeletePageAt(result, document, this@EditorViewModelImpl, onDocumentEmpty)
        }
    }

    override fun updateName(name: String) {
        val document = getCurrentDocument() ?: return
        document.documentName = name
        // A fresh TextFieldValue puts the cursor back at the start. Skipping the update when the
        // text already matches keeps the cursor in place while the user types.
        if (name != documentName.value.text) {
            documentName.value = TextFieldValue(name)
        }
    }

    override fun setEditingState(state: EditingState) {
        launch {
            editingState.emit(state)
        }
    }

    override fun setDocumentFileType(type: DocumentFileType) {
        val document = getCurrentDocument() ?: return
        // Only the type's id is stored on the document, and then it is persisted.
        document.saveFileType = type.id
        launch {
            scannedDocumentDao.updateDocument(document)
        }
    }

    override fun saveResults(clearScanner: Boolean, onFinished: (Boolean) -> Unit) {
        val document = getCurrentDocument()
        // With nothing loaded, the caller is told about the failure at once and nothing is
        // launched.
        if (document == null) {
            onFinished(false)
            return
        }
        launch {
            SaveResults(document, this@EditorViewModelImpl, onFinished, cachedDocumentWithPages, clearScanner)
        }
    }

    override fun discardLastBatch(context: Context) {
        val document = getCurrentDocument() ?: return
        // The document's content is deleted from storage first, then its database row is deleted
        // in the background.
        document.deleteContent(context)
        launch {
            scannedDocumentDao.deleteDocument(document)
        }
    }

    private fun getCurrentDocument() = documentState.value.documentData

    // region DIGITIZATION

    override fun digitizeDocuments(contentResolver: ContentResolver) {
        launch {
            try {
                val startTime = System.currentTimeMillis()
                // Without a cached document, this throws into the catch below, so the request is
                // abandoned and only an error is logged.
                val documentWithPages = cachedDocumentWithPages ?: throw Exception()
                val request = buildDigitizeRequest(contentResolver)

                documentRepository.digitizeDocument(request)
                    .collect(DigitizeDocumentsCollector(startTime, this@EditorViewModelImpl, documentWithPages))
            } catch (e: Exception) {
                logError("loadLastDocument() failed: ${e.message}")
            }
        }
    }

    // Each image is converted to base64 in imagePaths order and tagged with its position, e.g.
    // three paths become ImageData 0, 1 and 2.
    private suspend fun buildDigitizeRequest(contentResolver: ContentResolver): DigitizeRequest {
        val scannedDocument = cachedDocumentWithPages?.document ?: throw Exception()
        return DigitizeRequest(
            scannedDocument.imagePaths.map { path ->
                FileUtil.convertFileToBase64(Uri.parse(path), contentResolver)
            }.mapIndexed { index, base64 ->
                ImageData(index, base64)
            },
        )
    }

    override fun loadLastDocument() {
        if (isDigitizing) return
        // If a document is already cached, it is reloaded by id so that a newer scan does not
        // replace the one being edited.
        cachedDocumentWithPages?.let {
            loadRequestedDocument(it.document.id)
            return
        }

        launch {
            try {
                scannedDocumentDao.findLastAddedDocumentWithPages()?.let {
                    fileService.resolveBitmaps(it.document, true)
                    val name = it.document.documentName
                    documentName.value =
                        TextFieldValue(if (name.trim().isEmpty() || name == "default") "" else name)
                    cachedDocumentWithPages = it
                    // A document with digitized pages goes to Digitized; one without pages goes to
                    // Default, which carries only the scanned document.
                    if (it.pages.isNotEmpty()) {
                        documentState.emit(DocumentState.Digitized(it, it.asDisplayable()))
                    } else {
                        documentState.emit(DocumentState.Default(it.document, it.document.asDisplayable()))
                    }
                }
            } catch (e: Exception) {
                logError("loadLastDocument() failed: ${e.message}")
            }
        }
    }

    override fun loadRequestedDocument(documentId: Long) {
        if (isDigitizing) return
        launch {
            scannedDocumentDao.getDocumentById(documentId).firstOrNull()?.let {
                val name = it.document.documentName
                documentName.value =
                    TextFieldValue(if (name.trim().isEmpty() || name == "default") "" else name)
                fileService.resolveBitmaps(it.document, true)
                cachedDocumentWithPages = it
                if (it.pages.isNotEmpty()) {
                    documentState.emit(DocumentState.Digitized(it, it.asDisplayable()))
                } else {
                    documentState.emit(DocumentState.Default(it.document, it.document.asDisplayable()))
                }
            } ?: documentState.emit(DocumentState.DocumentWasDeleted)
        }
    }

    // The counter is added to the original title and does not pile up: if "Scan" and "Scan (1)"
    // belong to other documents, the result is "Scan (2)".
    internal suspend fun uniqueTitle(title: String, documentId: Long): String {
        var newTitle = title
        var counter = 1
        while (titleExists(newTitle, documentId)) {
            newTitle = "$title ($counter)"
            counter++
        }
        return newTitle
    }

    // Rows with the given documentId are ignored, so a document never conflicts with its own
    // current title.
    internal suspend fun titleExists(title: String, documentId: Long): Boolean =
        scannedDocumentDao.getDocumentByExactTitle(title)
            .any { it.document.id != documentId }

    // endregion

    // region PREFERENCES
    override fun setHideAnyDrawingsDialog(hide: Boolean) {
        launch {
            preferencesRepository.saveBoolean(PreferencesKeys.HIDE_ANY_DRAWINGS_DIALOG, hide)
        }
    }
    // endregion

    override fun getShareIntent(completion: (Intent) -> Unit) {
        // Null unless the document has been digitized; the PDF is then generated without digitized
        // data.
        val result = (documentState.value as? DocumentState.Digitized)?.data
        val document = getCurrentDocument() ?: return
        // A PDF must be generated first. The intent is only built in the completion callback, once
        // the file exists. A copy of the document is written under a temporary name, so the in-app
        // save that Share may start can't set another pdfPath or rewrite the file being shared.
        if (document.fileType == DocumentFileType.PDF) {
            val copy = document.copy()
            // The temporary PDF goes in the same directory as fileService.getPDFFile().
            copy.generatePDF(fileService, result, File(fileService.getPDFFile().parentFile, FileUtil.getDocumentName(true, 1, DocumentFileType.PDF)), ShareIntentAction(completion, copy, this))
        } else {
            // Formats other than PDF need no generation, so the action runs at once on the
            // original document.
            ShareIntentAction(completion, document, this)()
        }
    }
}

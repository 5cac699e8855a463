/*
 * Declares the editor screen's view-model contract as an abstract class over BaseViewModel, with a
 * sealed DocumentState hierarchy that says where the current scanned document stands. Every state
 * exposes the stored document and its displayable form through the same two properties, so callers
 * can read them without matching on the subtype. Observable data is published as StateFlow and
 * Compose MutableState properties. The abstract functions are commands such as digitizing,
 * loading, renaming, saving, sharing and deleting pages, and a concrete subclass supplies them.
 */
package org.bravevel.scanner.ui.screens.editor

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import kotlinx.coroutines.flow.StateFlow

import org.bravevel.scanner.base.BaseViewModel
import org.bravevel.scanner.database.models.DisplayedScannedDocument
import org.bravevel.scanner.database.models.ScannedDocument
import org.bravevel.scanner.models.DisplayableDocumentWithDigitizedPages
import org.bravevel.scanner.models.DocumentFileType
import org.bravevel.scanner.models.DocumentWithDigitizedPages

abstract class EditorViewModel : BaseViewModel() {

    /**
     * NotSet and DocumentWasDeleted return null from both properties, while the other four states
     * always carry a document, so a null documentData means there is nothing to show.
     */
    sealed class DocumentState {

        abstract val documentData: ScannedDocument?
        abstract val displayedDocumentData: DisplayedScannedDocument?

        data object NotSet : DocumentState() {
            override val documentData: ScannedDocument? get() = null
            override val displayedDocumentData: DisplayedScannedDocument? get() = null
        }

        data object DocumentWasDeleted : DocumentState() {
            override val documentData: ScannedDocument? get() = null
            override val displayedDocumentData: DisplayedScannedDocument? get() = null
        }

        data class Error(
            val document: ScannedDocument,
            val displayedData: DisplayedScannedDocument,
            val message: String
        ) : DocumentState() {
            /**
             * Error keeps both documents next to the message, so its properties are in practice
             * never null even though they are typed nullable.
             */
            override val documentData: ScannedDocument? get() = document
            override val displayedDocumentData: DisplayedScannedDocument? get() = displayedData
        }

        data class Digitizing(
            val data: ScannedDocument,
            val displayedData: DisplayedScannedDocument
        ) : DocumentState() {
            /**
             * Digitizing, Digitized and Default narrow both properties to non-null types, so code
             * holding one of these subtypes needs no null checks.
             */
            override val documentData: ScannedDocument get() = data
            override val displayedDocumentData: DisplayedScannedDocument get() = displayedData
        }

        data class Digitized(
            val data: DocumentWithDigitizedPages,
            val displayedData: DisplayableDocumentWithDigitizedPages
        ) : DocumentState() {
            override val documentData: ScannedDocument get() = data.document
            /**
             * This value is built from data.document through asDisplayable on every read, rather
             * than taken from the displayedData constructor value.
             */
            override val displayedDocumentData: DisplayedScannedDocument get() = documentData.asDisplayable()
        }

        data class Default(
            val data: ScannedDocument,
            val displayedData: DisplayedScannedDocument
        ) : DocumentState() {
            override val documentData: ScannedDocument get() = data
            override val displayedDocumentData: DisplayedScannedDocument get() = displayedData
        }
    }

    abstract val hideAnyDrawingDialog: StateFlow<Boolean>
    /**
     * These two are Compose MutableState and can be written by anyone holding the view model,
     * unlike the read-only StateFlow properties; remainingFreeScans also allows null.
     */
    abstract val remainingFreeScans: MutableState<Int?>
    abstract val documentName: MutableState<TextFieldValue>
    abstract val documentState: StateFlow<DocumentState>
    abstract val editingState: StateFlow<EditingState>
    abstract val suggestedName: StateFlow<String?>
    abstract val cachedDocumentWithPages: DocumentWithDigitizedPages?

    abstract var saveInApp: Boolean
    abstract var saveOriginal: Boolean

    abstract fun swapped(index: Int)
    abstract fun digitizeDocuments(
        contentResolver: ContentResolver
    )
    abstract fun amountOfDocuments(): Int

    abstract fun updateSaveInApp(enabled: Boolean)
    abstract fun updateSaveOriginal(enabled: Boolean)

    abstract fun loadRemainingScans()

    abstract fun loadLastDocument()

    abstract fun loadRequestedDocument(documentId: Long)

    abstract fun updateName(name: String)

    /**
     * The outcome reaches the caller as the Boolean passed to onFinished, not as a return value.
     */
    abstract fun saveResults(clearScanner: Boolean, onFinished: (Boolean) -> Unit)

    abstract fun setHideAnyDrawingsDialog(hide: Boolean)

    abstract fun requestReview(on: Activity)

    abstract fun setEditingState(state: EditingState)

    abstract fun setDocumentFileType(type: DocumentFileType)

    abstract fun deletePageAt(index: Int, onDocumentEmpty: () -> Unit)

    /**
     * The share Intent is handed to completion instead of being returned.
     */
    abstract fun getShareIntent(completion: (Intent) -> Unit)

    abstract fun discardLastBatch(context: Context)

    abstract fun decidedSuggestedName(accepted: Boolean)
}

/*
 * Defines the contract for the page editor's view model: an observable screenState that the UI
 * watches, plus abstract operations for loading a page, rotating, deleting, undoing a delete,
 * taking a cropped image and saving. Implementations decide how each operation changes
 * screenState. The sealed ScreenState limits observers to Loading, Success or Error.
 */
package org.bravevel.scanner.ui.screens.editor.nondigitizededitor

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.lifecycle.MutableLiveData
import coil.ImageLoader
import org.bravevel.scanner.base.BaseViewModel
import org.bravevel.scanner.database.models.ScannedDocument

abstract class NonDigitizedEditorViewModel : BaseViewModel() {
    abstract val screenState: MutableLiveData<ScreenState>
    abstract fun loadDocumentPage(pageIndex: Int, documentId: Long?)
    abstract fun rotate()
    abstract fun undoDelete()
    abstract fun delete()
    abstract fun didReceiveCroppedImage(image: ImageBitmap, imageLoader: ImageLoader)
    abstract fun saveChanges()

    sealed class ScreenState {
        data object Loading : ScreenState()
        // The MutableState fields let the save-button flag, the image and the deleting flag change
        // in place. Changing the page count, index, page or saveRequested needs a new Success
        // instance.
        data class Success(
            val numberOfPages: Int,
            val currentPageIndex: Int,
            val currentPage: ScannedDocument,
            val saveRequested: Boolean,
            val shouldShowSaveButton: MutableState<Boolean>,
            val image: MutableState<ImageBitmap?>,
            val deleting: MutableState<Boolean>
        ) : ScreenState()

        data object Error : ScreenState()
    }
}

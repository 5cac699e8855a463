/*
 * Loads one scanned document, either by id or the last one added, resolves its page images and
 * publishes one page at a time as a Success state in screenState. Rotate, crop and save each
 * replace that state with a copy holding fresh Compose states. Delete is held for two seconds on a
 * main-looper Handler, so undoDelete or onCleared can cancel it. When it runs, it rewrites the
 * page list, saves the document, clears cachedDocumentWithPages to force a reload, then shows a
 * neighbouring page or reports zero pages.
 */
package org.bravevel.scanner.ui.screens.editor.nondigitizededitor

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.lifecycle.MutableLiveData
import coil.ImageLoader
import coil.memory.MemoryCache
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.bravevel.scanner.database.dao.ScannedDocumentDao
import org.bravevel.scanner.database.models.ResolvableImage
import org.bravevel.scanner.extentions.logError
import org.bravevel.scanner.fs.FileService
import org.bravevel.scanner.models.DocumentWithDigitizedPages
import org.bravevel.scanner.utils.ImageUtil

@HiltViewModel
class NonDigitizedEditorViewModelImpl @Inject constructor(
    private val scannedDocumentDao: ScannedDocumentDao,
    private val filesService: FileService,
) : NonDigitizedEditorViewModel()
{
    /**
     * Shared by both loaders and delete; while it is set, both loaders return at once without
     * querying the DAO.
     */
    private var cachedDocumentWithPages: DocumentWithDigitizedPages? = null
    private val imageUtil: ImageUtil = ImageUtil()
    override var screenState: MutableLiveData<ScreenState> = MutableLiveData(ScreenState.Loading)
    /**
     * Holds the pending delete; removeCallbacksAndMessages(null) cancels every runnable posted to
     * it.
     */
    private val deleteTimer: Handler = Handler(Looper.getMainLooper())

    private suspend fun loadLastDocument()
    {
        if (cachedDocumentWithPages != null)
            return

        try
        {
            // A null result returns without caching or posting an error, so loadDocumentPage stops
            // and the state stays as it was, Loading at first.
            val document = scannedDocumentDao.findLastAddedDocumentWithPages() ?: return
            // Images are resolved before caching, so loadDocumentPage reads bitmapScans only from
            // a document already passed through resolveBitmaps.
            filesService.resolveBitmaps(document.document, false)
            cachedDocumentWithPages = document
        } catch (e: Exception)
        {
            logError("loadLastDocument() failed: ${e.message}")
            screenState.postValue(ScreenState.Error)
        }
    }

    private suspend fun loadRequestedDocument(id: Long)
    {
        if (cachedDocumentWithPages != null)
            return

        try
        {
            // Only the first match is used; an empty result leaves the cache unset, just as a
            // missing last document does.
            val document = scannedDocumentDao.getDocumentById(id).firstOrNull() ?: return
            filesService.resolveBitmaps(document.document, false)
            cachedDocumentWithPages = document
        } catch (e: Exception)
        {
            logError("loadLastDocument() failed: ${e.message}")
            screenState.postValue(ScreenState.Error)
        }
    }

    override fun loadDocumentPage(pageIndex: Int, documentId: Long?)
    {
        launch {
            if (documentId != null)
                loadRequestedDocument(documentId)
            else
                loadLastDocument()

            val cachedDocWithPages = cachedDocumentWithPages ?: return@launch
            val doc = cachedDocWithPages.document
            val currentImage =
                doc.bitmapScans.getOrNull(pageIndex) ?: return@launch
            screenState.postValue(
                ScreenState.Success(
                    numberOfPages = doc.bitmapScans.size,
                    currentPageIndex = pageIndex,
                    currentPage = doc,
                    saveRequested = false,
                    shouldShowSaveButton = mutableStateOf(false),
                    image = mutableStateOf(currentImage.get()?.asImageBitmap()),
                    deleting = mutableStateOf(false),
                ),
            )
        }
    }

    override fun saveChanges()
    {
        // Only a Success state can be saved; any other state makes this a no-op.
        val screenState = screenState.value as? ScreenState.Success ?: return
        this.screenState.value = screenState.copy(
            saveRequested = true,
            shouldShowSaveButton = mutableStateOf(false),
        )
    }

    override fun didReceiveCroppedImage(
        image: ImageBitmap,
        imageLoader: ImageLoader,
    )
    {
        val screenState = screenState.value as? ScreenState.Success ?: return
        val currentPage = screenState.currentPage
        // The page's current entry is read before the file is overwritten, since its path is
        // reused below.
        val currentImage = currentPage.bitmapScans[screenState.currentPageIndex]
        filesService.overwriteFileForScanImage(
            currentImage,
            image.asAndroidBitmap(),
        )

        // load new image since file changed and update UI
        val updatedImages = currentPage.bitmapScans.toMutableList()
        // A new ResolvableImage carrying only the path makes resolveBitmaps load the bitmap again
        // from the overwritten file.
        updatedImages[screenState.currentPageIndex] =
            ResolvableImage(path = currentImage.path)
        currentPage.bitmapScans = updatedImages
        filesService.resolveBitmaps(currentPage, false)
        // Removes Coil's cached copy under this path, so a later load reads the new file instead
        // of the old bitmap.
        imageLoader.memoryCache?.remove(MemoryCache.Key(currentImage.path ?: ""))
        this.screenState.value = screenState.copy(
            saveRequested = false,
            shouldShowSaveButton = mutableStateOf(false),
            image = mutableStateOf(image),
        )
    }

    override fun undoDelete()
    {
        val screenState = screenState.value as? ScreenState.Success ?: return
        // Cancels the runnable posted by delete if its two seconds have not passed.
        deleteTimer.removeCallbacksAndMessages(null)
        this.screenState.postValue(
            screenState.copy(
                deleting = mutableStateOf(false),
            ),
        )
    }

    override fun delete()
    {
        // This Success snapshot is captured by the delayed runnable and used for the page index
        // and the state copies two seconds later.
        val screenState = screenState.value as? ScreenState.Success ?: return
        this.screenState.postValue(
            screenState.copy(
                deleting = mutableStateOf(true),
            ),
        )

        // The 2000 ms delay is the window in which undoDelete can stop the removal.
        deleteTimer.postDelayed(
            {
                val page = screenState.currentPage
                // The page is removed from imagePaths; bitmapScans is rebuilt when the document
                // reloads below.
                val images = page.imagePaths.toMutableList()
                filesService.deleteFileForScanImage(page.bitmapScans[screenState.currentPageIndex])
                images.removeAt(screenState.currentPageIndex)
                page.imagePaths = images
                launch {
                    scannedDocumentDao.updateDocument(page)
                    // Clearing the cache is needed, or loadRequestedDocument would return early
                    // with the stale document.
                    cachedDocumentWithPages = null
                    loadRequestedDocument(page.id)
                    val size = cachedDocumentWithPages?.document?.bitmapScans?.size ?: 0
                    // Deleting the only page leaves size 0, so the whole document is deleted and
                    // numberOfPages 0 is posted.
                    if (size == 0)
                    {
                        scannedDocumentDao.deleteDocument(page)
                        this@NonDigitizedEditorViewModelImpl.screenState.postValue(
                            screenState.copy(numberOfPages = 0)
                        )
                        return@launch
                    }
                    // With three pages, deleting index 2 leaves size 2, so index 2 is out of range
                    // and index 1 is shown.
                    if (screenState.currentPageIndex >= size)
                    {
                        loadDocumentPage(screenState.currentPageIndex - 1, page.id)
                    } else
                    {
                        loadDocumentPage(screenState.currentPageIndex, page.id)
                    }
                }
            },
            2000,
        )
    }

    override fun onCleared()
    {
        // A delete still pending when the screen goes is dropped, as an undo would drop it.
        deleteTimer.removeCallbacksAndMessages(null)
        super.onCleared()
    }

    override fun rotate()
    {
        val state = screenState.value as? ScreenState.Success ?: return
        val image = state.image.value ?: return
        // The rotation lives only in the state's image; shouldShowSaveButton is set to true to
        // offer saving it.
        val rotated = imageUtil.rotateBitmap(image.asAndroidBitmap())
            .asImageBitmap()
        screenState.value = state.copy(
            shouldShowSaveButton = mutableStateOf(true),
            image = mutableStateOf(rotated),
        )
    }
}

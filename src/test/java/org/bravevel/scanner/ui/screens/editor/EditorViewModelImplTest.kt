/*
 * Drives EditorViewModelImpl against the real DAO, preferences and file service. Its
 * DocumentRepository emits Loading and then whatever digitizeResult holds at call time, and its
 * ProfileService is a proxy that returns null from every method. The document helper writes one
 * small file per text and stores matching digitized pages, and open loads the document and waits
 * until documentState carries that id. Stored results are read back from the DAO by polling with
 * await, and saves wait on the saveResults callback, so each test checks what reached the
 * database.
 */
package org.bravevel.scanner.ui.screens.editor

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.lang.reflect.Proxy
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.bravevel.scanner.database.models.DigitizedDocumentPage
import org.bravevel.scanner.database.models.ScannedDocument
import org.bravevel.scanner.di.AppModule
import org.bravevel.scanner.di.RoomModule
import org.bravevel.scanner.di.ServiceModule
import org.bravevel.scanner.models.DocumentFileType
import org.bravevel.scanner.networking.models.RequestState
import org.bravevel.scanner.networking.models.request.DigitizeRequest
import org.bravevel.scanner.networking.models.response.DigitizedDocumentPageDTO
import org.bravevel.scanner.networking.repositories.DocumentRepository
import org.bravevel.scanner.networking.services.ProfileService
import org.bravevel.scanner.repositories.PreferencesKeys
import org.bravevel.scanner.review.GoogleReviewManagerImpl
import org.bravevel.scanner.ui.screens.editor.EditorViewModel.DocumentState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The editor's rules, run through EditorViewModelImpl with the app's database, preferences and
 * file service; the digitize API answers with [digitizeResult].
 */
@RunWith(RobolectricTestRunner::class)
class EditorViewModelImplTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val database = RoomModule().provideScanDatabase(app)
    private val dao = RoomModule().provideScannedDocumentDao(database)
    private val preferences = AppModule().providePreferencesRepository(app)
    /**
     * Starts as a server error, so digitizing fails until a test replaces it. The repository reads
     * it on every call, so changing it between calls changes the next answer.
     */
    private var digitizeResult: RequestState<List<DigitizedDocumentPageDTO>> = RequestState.Error(500, null)
    private val viewModel = EditorViewModelImpl(
        dao,
        object : DocumentRepository {
            override suspend fun digitizeDocument(requestBody: DigitizeRequest) = flowOf(RequestState.Loading(), digitizeResult)
        },
        preferences,
        ServiceModule().provideFileService(app),
        AppModule().provideAnalyticsManager(AppModule().provideFirebaseAnalytics(app)),
        GoogleReviewManagerImpl(app),
        // Not reached by these rules.
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ProfileService::class.java)) { _, _, _ -> null } as ProfileService,
    )

    @After fun close() = database.close()

    /** A JPEG document of one scan per text, each page digitized with its text; returns its id. */
    private fun document(name: String, vararg texts: String, digitized: Boolean = true, isTemp: Boolean = true): Long = runBlocking {
        // Each file is named after its text and holds that text, so the file names in pages show
        // which scan sits where. Texts within a document must differ, or their files overwrite one
        // another.
        val paths = texts.map { text -> Uri.fromFile(File(app.filesDir, "$text.jpg").apply { writeText(text) }).toString() }
        val id = dao.insertDocument(ScannedDocument(documentName = name, imagePaths = paths, isTemp = isTemp, saveFileType = DocumentFileType.JPEG.id))
        // Page index follows scan order, so page i stores texts[i]; digitized = false stores no
        // pages at all.
        if (digitized) dao.insertDigitizedPages(texts.mapIndexed { index, text -> DigitizedDocumentPage(documentID = id, content = text, index = index) })
        id
    }

    /**
     * Polls every 20 ms until value returns non-null and throws a timeout after 10 s.
     */
    private fun <T : Any> await(value: suspend () -> T?): T = runBlocking {
        withTimeout(10_000) {
            var result = value()
            while (result == null) {
                delay(20)
                result = value()
            }
            result
        }
    }

    private fun open(id: Long) {
        viewModel.loadRequestedDocument(id)
        // Matching the id keeps data from an earlier document still held in the state from being
        // accepted.
        await { viewModel.documentState.value.documentData?.takeIf { it.id == id } }
    }

    private fun stored(id: Long) = runBlocking { dao.getDocumentById(id).singleOrNull() }

    /** Scan file names in order, each with the digitized text stored at its index. */
    private fun pages(id: Long) = stored(id)!!.let { data ->
        data.document.imagePaths.indices.map { File(Uri.parse(data.document.imagePaths[it]).path!!).name to data.getPageWithIndex(it)?.content }
    }

    private fun save(): Boolean = runBlocking {
        val finished = CompletableDeferred<Boolean>()
        // The callback's Boolean tells whether the document was saved, and the save is waited on
        // for up to 10 s.
        viewModel.saveResults(false) { finished.complete(it) }
        withTimeout(10_000) { finished.await() }
    }

    @Test fun aTakenTitleIsNotSavedButSuggestedNumberedAndSavedOnceAccepted() {
        // a saved title differing only in letter case is taken too
        document("invoice", "x", isTemp = false)
        val id = document("Invoice", "a")
        open(id)

        // The first save is refused because "invoice" is already saved. The document stays
        // temporary and the view model suggests the name with " (1)" appended.
        assertFalse(save())
        assertEquals("Invoice (1)", viewModel.suggestedName.value)
        assertTrue(stored(id)!!.document.isTemp)

        // Accepting the suggestion makes the next save use that name and clear isTemp.
        viewModel.decidedSuggestedName(true)
        assertTrue(save())
        assertEquals("Invoice (1)", stored(id)!!.document.documentName)
        assertFalse(stored(id)!!.document.isTemp)
    }

    @Test fun deletingAPageDropsItsTextAndRenumbersTheLaterPages() {
        val id = document("Batch", "a", "b", "c")
        open(id)
        // Removing index 1 of three deletes scan b and its text, and c's text must move from index
        // 2 to index 1, which pages reads through getPageWithIndex.
        viewModel.deletePageAt(1) {}
        await { stored(id)?.takeIf { it.document.imagePaths.size == 2 } }
        assertEquals(listOf("a.jpg" to "a", "c.jpg" to "c"), pages(id))
        assertEquals(2, stored(id)!!.pages.size)
    }

    @Test fun deletingTheLastPageDeletesTheDocument() {
        val id = document("Single", "a")
        open(id)
        val empty = CompletableDeferred<Unit>()
        // With a single page, the callback must fire and the stored document must be gone, which
        // stored reports as null.
        viewModel.deletePageAt(0) { empty.complete(Unit) }
        runBlocking { withTimeout(10_000) { empty.await() } }
        assertEquals(null, stored(id))
    }

    @Test fun swappingPagesKeepsEachScanWithItsText() {
        val id = document("Batch", "a", "b", "c")
        open(id)
        // swapped(1) leaves b last, giving a, c, b; the wait is on the stored paths, and then each
        // text must have moved with its scan.
        viewModel.swapped(1)
        await { stored(id)?.takeIf { it.document.imagePaths.last().endsWith("b.jpg") } }
        assertEquals(listOf("a.jpg" to "a", "c.jpg" to "c", "b.jpg" to "b"), pages(id))
    }

    @Test fun onlyADigitizeThatSucceededUsesAFreeScan() {
        val id = document("Scan", "a", digitized = false)
        open(id)

        viewModel.digitizeDocuments(app.contentResolver)
        await { viewModel.documentState.value as? DocumentState.Error }
        // After an Error answer, the counter read with default 20 is still 20, so the failed
        // attempt used up nothing.
        assertEquals(20, preferences.getBackupInt(PreferencesKeys.FREE_SCANS_LEFT, 20))

        digitizeResult = RequestState.Success(listOf(DigitizedDocumentPageDTO(0, "text", null)))
        viewModel.digitizeDocuments(app.contentResolver)
        await { viewModel.documentState.value as? DocumentState.Digitized }
        // Only the Success answer lowers it to 19, and the returned text is then stored for the
        // document's only scan.
        assertEquals(19, preferences.getBackupInt(PreferencesKeys.FREE_SCANS_LEFT, 20))
        assertEquals(listOf("a.jpg" to "text"), pages(id))
    }
}

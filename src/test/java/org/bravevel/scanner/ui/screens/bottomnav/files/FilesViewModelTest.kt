/*
 * Runs FilesViewModel on the database that RoomModule builds, inserting documents through the DAO
 * and reading their names back from the filesState flow. The view model updates off the main
 * thread, so each check waits up to 5 s for the expected list. If that times out, it compares
 * against whatever the flow holds last, so the failure appears as an assertion diff.
 */
package org.bravevel.scanner.ui.screens.bottomnav.files

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.bravevel.scanner.database.models.ScannedDocument
import org.bravevel.scanner.di.RoomModule
import org.bravevel.scanner.fs.FileServiceImpl
import org.bravevel.scanner.models.SortingType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The files list's view model on the app's real database.
 */
@RunWith(RobolectricTestRunner::class)
class FilesViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val database = RoomModule().provideScanDatabase(app)
    private val dao = RoomModule().provideScannedDocumentDao(database)
    private val viewModel = FilesViewModel(dao, app, FileServiceImpl(app))

    @After fun close() = database.close()

    private fun save(name: String, time: Long, vararg paths: String) = runBlocking {
        // The number of paths is the page count that the batch sortings order by; the name and
        // time set the other orders.
        dao.insertDocument(ScannedDocument(documentName = name, imagePaths = paths.toList(), isTemp = false, savedTimeMillisec = time))
    }

    /** Waits for the view model, which works off the main thread, to hold a state [done] accepts. */
    private fun <T> StateFlow<T>.await(done: (T) -> Boolean): T =
        runBlocking { withTimeoutOrNull(5000) { first(done) } } ?: value

    private fun awaitNames(expected: List<String>) = assertEquals(expected,
        viewModel.filesState.await { state -> state.scannedDocuments.map { it.document.documentName } == expected }
            .scannedDocuments.map { it.document.documentName })

    @Test fun eachSortingTypeListsTheDocumentsInItsOrder() {
        // By time the order is Alpha, Charlie, Bravo; by pages it is Charlie 3, Alpha 2, Bravo 1;
        // by name it is Alpha, Bravo, Charlie.
        save("Alpha", 1000, "b1", "b2")
        save("Charlie", 2000, "c1", "c2", "c3")
        save("Bravo", 3000, "a1")
        // Six different orders, so a sorting type that reaches the wrong query shows.
        val expected = mapOf(
            SortingType.Newest to listOf("Bravo", "Charlie", "Alpha"),
            SortingType.Oldest to listOf("Alpha", "Charlie", "Bravo"),
            SortingType.BiggestBatch to listOf("Charlie", "Alpha", "Bravo"),
            SortingType.SmallestBatch to listOf("Bravo", "Alpha", "Charlie"),
            SortingType.AtoZ to listOf("Alpha", "Bravo", "Charlie"),
            SortingType.ZtoA to listOf("Charlie", "Bravo", "Alpha"),
        )
        for ((type, names) in expected) {
            // Every type runs on the same view model, and waiting for its exact list before moving
            // on keeps one type's result from being taken for the next one's.
            viewModel.fetchAllScannedDocuments(resetScroll = true, type)
            awaitNames(names)
        }
    }

    @Test fun searchFindsNamesContainingTheTermAndAnEmptyTermListsAllNewestFirst() {
        save("Hello world", 1000, "a")
        save("Groceries", 2000, "b")

        viewModel.searchScannedDocuments("world")
        awaitNames(listOf("Hello world"))
        // A non-empty term sets isSearching and keeps the term. The whole FilesUiState is
        // compared, so every other field must be at its default.
        assertEquals(FilesUiState(isSearching = true, currentSearchTerm = "world"), viewModel.uiState.await { it.isSearching })

        viewModel.searchScannedDocuments("")
        // An empty term ends the search and lists every document newest first: Groceries at 2000
        // before Hello world at 1000.
        awaitNames(listOf("Groceries", "Hello world"))
        assertEquals(FilesUiState(isSearching = false, currentSearchTerm = ""), viewModel.uiState.await { !it.isSearching })
    }
}

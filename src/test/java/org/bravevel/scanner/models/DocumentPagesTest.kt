/*
 * Tests reordering and deleting pages the way the detail screen does: load the document through
 * the DAO, change the document and its digitized pages in memory, write each changed row back, and
 * reload. Each page's content is set to its own scan path, so assertAligned can check after every
 * change that the path list, bitmapScans and the page at each index still agree.
 */
package org.bravevel.scanner.models

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.bravevel.scanner.database.models.DigitizedDocumentPage
import org.bravevel.scanner.database.models.ScannedDocument
import org.bravevel.scanner.di.RoomModule
import org.bravevel.scanner.di.ServiceModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Swapping and deleting pages as the document detail screen does: in memory on the document and
 * its digitized pages, written back through the DAO, reloaded. Each scan must stay with its text.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentPagesTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val database = RoomModule().provideScanDatabase(context)
    private val dao = RoomModule().provideScannedDocumentDao(database)
    /**
     * The FileService from ServiceModule is the one deletePageAt receives.
     */
    private val fileService = ServiceModule().provideFileService(context)

    @After fun close() = database.close()

    /** Every scan path has the digitized page of the same index, whose text is that path. */
    private fun assertAligned(expectedPaths: List<String>, data: DocumentWithDigitizedPages) {
        assertEquals(expectedPaths, data.document.imagePaths)
        // bitmapScans must follow imagePaths, so both lists are checked.
        assertEquals(expectedPaths, data.document.bitmapScans.map { it.path })
        // Pages are looked up by their stored index, not by list position. A missing index gives
        // null and fails the comparison.
        assertEquals(expectedPaths, expectedPaths.indices.map { data.getPageWithIndex(it)?.content })
    }

    private suspend fun reload(id: Long) = dao.getDocumentById(id).single()

    @Test fun swappedAndDeletedPagesStayWithTheirScans() = runBlocking {
        val paths = listOf("a", "b", "c", "d").map { "content://org.bravevel.scanner.BravevelFileProvider/pictures/$it.jpg" }
        val id = dao.insertDocument(ScannedDocument(documentName = "Batch", imagePaths = paths, isTemp = false))
        dao.insertDigitizedPages(paths.mapIndexed { index, path -> DigitizedDocumentPage(documentID = id, content = path, index = index) })

        // swap(i) exchanges page i and page i+1 in both the document and the page rows, writing
        // back each row returned. Starting from a,b,c,d, swap(0) gives b,a,c,d and then swap(1)
        // gives b,c,a,d.
        suspend fun swap(index: Int) = reload(id).also { data ->
            data.document.pageSwapped(index)
            data.pageSwapped(index).forEach { dao.updateDigitizePage(it) }
            dao.updateDocument(data.document)
        }
        assertAligned(listOf(paths[1], paths[0], paths[2], paths[3]), swap(0))
        assertAligned(listOf(paths[1], paths[2], paths[0], paths[3]), swap(1))
        // The fresh reload shows the swaps were stored and are not only held in memory.
        assertAligned(listOf(paths[1], paths[2], paths[0], paths[3]), reload(id))

        val data = reload(id)
        // Deleting index 1 (c) from b,c,a,d leaves b,a,d. pageDeleted returns the rows to delete
        // and the rows to update, and each is written back before the document.
        data.document.deletePageAt(1, fileService)
        val mutation = data.pageDeleted(1)
        mutation.deletedPages.forEach { dao.deleteDigitizedPage(it) }
        mutation.updatedPages.forEach { dao.updateDigitizePage(it) }
        dao.updateDocument(data.document)
        // The in-memory result is checked first, then the stored one.
        assertAligned(listOf(paths[1], paths[0], paths[3]), data)
        assertAligned(listOf(paths[1], paths[0], paths[3]), reload(id))
    }
}

/*
 * Checks the Room DAO for scanned documents against a database built by RoomModule, which is
 * closed after each test. Each test stores documents through save, which inserts the document row
 * and then one digitized page per image path, and then reads them back through the DAO's sort,
 * search and lookup queries. Temporary documents (isTemp) are saved next to normal ones, so each
 * query shows how it treats them.
 */
package org.bravevel.scanner.database

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.bravevel.scanner.database.dao.ScannedDocumentDao
import org.bravevel.scanner.database.models.DigitizedDocumentPage
import org.bravevel.scanner.database.models.ScannedDocument
import org.bravevel.scanner.di.RoomModule
import org.bravevel.scanner.models.SortingType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScannedDocumentDaoTest {
    /**
     * The database is built anew for each test, because JUnit creates a new instance of the class
     * for every test method.
     */
    private val database = RoomModule().provideScanDatabase(ApplicationProvider.getApplicationContext<Application>())
    private val dao: ScannedDocumentDao = RoomModule().provideScannedDocumentDao(database)

    /**
     * Closing releases this database before the next test builds its own.
     */
    @After fun close() = database.close()

    /** Saves a document of [pages] scans, each page digitized with [text]; returns its id. */
    private suspend fun save(name: String, time: Long, pages: Int, isTemp: Boolean = false, text: String = "page"): Long {
        // There is one path per page, made distinct by page number and time. For example, pages=2
        // and time=1000 give DOCUMENT_SCAN_1_1000.jpg and DOCUMENT_SCAN_2_1000.jpg.
        val paths = (1..pages).map { "content://org.bravevel.scanner.BravevelFileProvider/pictures/DOCUMENT_SCAN_${it}_$time.jpg" }
        // The id returned by the insert is what links the pages to their document.
        val id = dao.insertDocument(ScannedDocument(documentName = name, imagePaths = paths, isTemp = isTemp, savedTimeMillisec = time))
        // Each page's content is the text followed by its zero-based index, so the default text
        // gives "page 0", "page 1" and so on.
        dao.insertDigitizedPages(paths.indices.map { DigitizedDocumentPage(documentID = id, content = "$text $it", index = it) })
        return id
    }

    private fun names(documents: List<org.bravevel.scanner.models.DocumentWithDigitizedPages>) = documents.map { it.document.documentName }

    /**
     * Deleting the document row must remove its pages too, which a raw count on digitized_page
     * checks.
     */
    @Test fun savedDocumentComesBackWithItsPagesAndDeletingItDeletesThem() = runBlocking {
        val id = save("Invoice", 1000, 2)
        val saved = dao.getDocumentById(id).single()
        assertEquals(2, saved.document.imagePaths.size)
        // The pages are sorted by index first, so the check does not depend on the order the query
        // returns them in.
        assertEquals(listOf("page 0", "page 1"), saved.pages.sortedBy { it.index }.map { it.content })

        dao.deleteDocument(saved.document)
        assertEquals(emptyList<Any>(), dao.getDocumentById(id))
        // The raw count runs on Dispatchers.IO, as the blocking searches further down do.
        val pagesLeft = withContext(Dispatchers.IO) {
            database.query("SELECT COUNT(*) FROM digitized_page", null).use { it.moveToFirst(); it.getInt(0) }
        }
        assertEquals(0, pagesLeft)
    }

    /**
     * Three normal documents with different times and names, plus one temp document that no
     * expected list contains, so every sort must leave the temp document out.
     */
    @Test fun eachSortingTypeGivesItsOrderOfSavedDocuments() = runBlocking {
        save("Bravo", 1000, 3)
        save("Charlie", 2000, 2)
        save("Alpha", 3000, 1)
        save("Unfinished batch", 4000, 4, isTemp = true)
        val expected = mapOf(
            SortingType.Newest to listOf("Alpha", "Charlie", "Bravo"),
            SortingType.Oldest to listOf("Bravo", "Charlie", "Alpha"),
            SortingType.AtoZ to listOf("Alpha", "Bravo", "Charlie"),
            SortingType.ZtoA to listOf("Charlie", "Bravo", "Alpha"),
        )
        // The batch sorts order by the stored imagePaths text (given SQL), not by page count: not asserted here.
        for (type in expected.keys) {
            // The when covers every SortingType, so a new type needs a branch here. The batch
            // branches run only if expected gains those keys.
            val documents = when (type) {
                SortingType.Newest -> dao.getAllDocumentsSortedByNewest()
                SortingType.Oldest -> dao.getAllDocumentsSortedByOldest()
                SortingType.BiggestBatch -> dao.getAllDocumentsSortedByBiggestBatch()
                SortingType.SmallestBatch -> dao.getAllDocumentsSortedBySmallestBatch()
                SortingType.AtoZ -> dao.getAllDocumentsSortedByAtoZ()
                SortingType.ZtoA -> dao.getAllDocumentsSortedByZtoA()
            }
            // type.name labels a failure with the sort that broke.
            assertEquals(type.name, expected[type], names(documents))
        }
    }

    @Test fun searchFindsSavedDocumentsByNameAndByDigitizedText() = runBlocking {
        save("Tax return", 1000, 1)
        save("Receipts", 2000, 2, text = "invoice total")
        save("Tax draft", 3000, 1, isTemp = true, text = "invoice draft")
        // The Files screen wraps the typed term in %...%; the DAO's blocking search runs off the main thread.
        val byName = withContext(Dispatchers.IO) { dao.searchDocumentsByName("%tax%") }
        // No name contains "invoice", but the page text of Receipts and of the temp draft does, so
        // this shows that the search covers digitized text.
        val byText = withContext(Dispatchers.IO) { dao.searchDocumentsByName("%invoice%") }
        assertEquals(listOf("Tax return"), names(byName))
        assertEquals(listOf("Receipts"), names(byText))
    }

    /**
     * The result is null on an empty database. After that, the temp document with the later saved
     * time wins, the later normal document is ignored, and the winner's two pages come back with
     * it.
     */
    @Test fun lastTempDocumentIsTheLatestUnfinishedBatch() = runBlocking {
        assertNull(dao.findLastTempDocument())
        save("First batch", 1000, 1, isTemp = true)
        save("Second batch", 2000, 2, isTemp = true)
        save("Saved", 3000, 1)
        val last = dao.findLastTempDocument()!!
        assertEquals("Second batch", last.document.documentName)
        assertEquals(2, last.pages.size)
    }
}

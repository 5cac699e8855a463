/*
 * Declares the Room reads and writes for scanned documents and their pages. Most reads are marked
 * @Transaction and return DocumentWithDigitizedPages, so each document row comes back with its
 * page rows from one consistent read. The list reads differ only in ordering: by id, by name, or
 * by page count through a LEFT JOIN.
 */
package org.bravevel.scanner.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import org.bravevel.scanner.database.models.DigitizedDocumentPage
import org.bravevel.scanner.database.models.ScannedDocument
import org.bravevel.scanner.models.DocumentWithDigitizedPages

@Dao interface ScannedDocumentDao {
    @Transaction @Query("SELECT * FROM scanned_document ORDER BY id DESC") suspend fun getAllDocumentsSortedByNewest():
            List<DocumentWithDigitizedPages>

    @Transaction @Query("SELECT * FROM scanned_document ORDER BY id ASC") suspend fun getAllDocumentsSortedByOldest():
            List<DocumentWithDigitizedPages>

    /**
     * Not suspend, so it runs on the calling thread. LIKE matches the whole name unless the caller
     * adds wildcards, e.g. "%tax%" rather than "tax"; SQLite's LIKE ignores case for ASCII
     * letters.
     */
    @Transaction @Query("SELECT * FROM scanned_document WHERE document_name LIKE :searchTerm") fun searchDocumentsByName(
        searchTerm: String
    ): List<DocumentWithDigitizedPages>

    @Transaction @Query("SELECT * FROM scanned_document ORDER BY document_name ASC") suspend fun getAllDocumentsSortedByAtoZ():
            List<DocumentWithDigitizedPages>

    @Transaction @Query("SELECT * FROM scanned_document ORDER BY document_name DESC") suspend fun getAllDocumentsSortedByZtoA():
            List<DocumentWithDigitizedPages>

    /**
     * LEFT JOIN keeps documents with no pages, and COUNT(p.id) skips the null ids they produce, so
     * they count 0 and sort last here.
     */
    @Transaction @Query(
        """
        SELECT d.* FROM scanned_document d 
        LEFT JOIN digitized_document_page p ON d.id = p.document_scanned_id 
        GROUP BY d.id ORDER BY COUNT(p.id) DESC
    """
    ) suspend fun getAllDocumentsSortedByBiggestBatch(): List<DocumentWithDigitizedPages>

    /**
     * Same count as the query above but ascending, so documents with zero pages come first.
     */
    @Transaction @Query(
        """
        SELECT d.* FROM scanned_document d 
        LEFT JOIN digitized_document_page p ON d.id = p.document_scanned_id
        GROUP BY d.id ORDER BY COUNT(p.id) ASC
    """
    ) suspend fun getAllDocumentsSortedBySmallestBatch(): List<DocumentWithDigitizedPages>

    /**
     * Returns a list, which is empty when no document has this id.
     */
    @Transaction @Query("SELECT * FROM scanned_document WHERE id = :id")
    suspend fun getDocumentById(id: Long): List<DocumentWithDigitizedPages>

    /**
     * Exact match ignoring letter case; several documents sharing a name all come back.
     */
    @Transaction @Query("SELECT * FROM scanned_document WHERE document_name = :documentName")
    suspend fun getDocumentByExactTitle(
        documentName: String
    ): List<DocumentWithDigitizedPages>

    /**
     * Orders every document by saved time, newest first, and Room returns only the first row, or
     * null when the table is empty.
     */
    @Query("SELECT * FROM scanned_document ORDER BY saved_time_millisec DESC ")
    suspend fun findLastTempDocument(): DocumentWithDigitizedPages?

    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun insertDocument(document: ScannedDocument): Long

    /**
     * Each page's documentID must name an existing document or the foreign key fails, so insert
     * the document first and use the id insertDocument returns.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun insertDigitizedPages(pages: List<DigitizedDocumentPage>)

    @Update suspend fun updateDigitizePage(page: DigitizedDocumentPage)

    @Update suspend fun updateDocument(document: ScannedDocument)

    @Delete suspend fun deleteDigitizedPage(page: DigitizedDocumentPage)

    /**
     * The page table's cascading foreign key also deletes every page of this document.
     */
    @Delete suspend fun deleteDocument(document: ScannedDocument)

    /**
     * Highest id first with LIMIT 1 gives the latest document with its pages, or null when there
     * are none.
     */
    @Transaction @Query("SELECT * FROM scanned_document ORDER BY id DESC LIMIT 1")
    suspend fun findLastAddedDocumentWithPages(): DocumentWithDigitizedPages?
}

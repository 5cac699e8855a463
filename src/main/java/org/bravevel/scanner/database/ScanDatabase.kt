/*
 * Declares the Room database at schema version 2 with tables for scanned documents and their
 * digitized pages, and hands out the DAO that reads and writes both.
 */
package org.bravevel.scanner.database

import androidx.room.Database
import androidx.room.RoomDatabase
import org.bravevel.scanner.database.dao.ScannedDocumentDao
import org.bravevel.scanner.database.models.DigitizedDocumentPage
import org.bravevel.scanner.database.models.ScannedDocument

@Database(entities = [ScannedDocument::class, DigitizedDocumentPage::class], version = 2) abstract class ScanDatabase : RoomDatabase() {
    abstract fun scannedDocumentDao(): ScannedDocumentDao

    companion object {
        const val DATABASE_NAME = "scanned_document_database"
    }
}

package org.bravevel.scanner.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import org.bravevel.scanner.database.dao.ScannedDocumentDao
import org.bravevel.scanner.database.dao.ScannedDocumentDao_Impl

/**
 * Written by hand in place of room-compiler's output (Room.databaseBuilder finds it by name). The
 * tables are the ones ScannedDocumentDao_Impl reads and writes; a change to them needs a new
 * version in @Database and a new identity hash here.
 */
class ScanDatabase_Impl : ScanDatabase() {
    private val scannedDocumentDao by lazy { ScannedDocumentDao_Impl(this) }

    override fun createOpenDelegate() = object : RoomOpenDelegate(2, IDENTITY_HASH, IDENTITY_HASH) {
        override fun createAllTables(connection: SQLiteConnection) {
            connection.execSQL("CREATE TABLE IF NOT EXISTS `document_table` (`document_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `documentName` TEXT NOT NULL, `imagePaths` TEXT NOT NULL, `isDigitized` INTEGER NOT NULL, `isTemp` INTEGER NOT NULL, `savedTimeMillisec` INTEGER NOT NULL, `saveFileType` INTEGER NOT NULL DEFAULT 0, `pdfPath` TEXT)")
            connection.execSQL("CREATE TABLE IF NOT EXISTS `digitized_page` (`page_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parent_document_id` INTEGER NOT NULL, `content` TEXT NOT NULL, `index` INTEGER NOT NULL, `saveFileType` INTEGER NOT NULL DEFAULT 0, FOREIGN KEY(`parent_document_id`) REFERENCES `document_table`(`document_id`) ON UPDATE NO ACTION ON DELETE CASCADE)")
        }

        override fun dropAllTables(connection: SQLiteConnection) {
            connection.execSQL("DROP TABLE IF EXISTS `digitized_page`")
            connection.execSQL("DROP TABLE IF EXISTS `document_table`")
        }

        // SQLite enforces foreign keys (and so the cascade) only when asked, per connection.
        override fun onOpen(connection: SQLiteConnection) {
            connection.execSQL("PRAGMA foreign_keys = ON")
            internalInitInvalidationTracker(connection)
        }

        override fun onCreate(connection: SQLiteConnection) {}
        override fun onPreMigrate(connection: SQLiteConnection) {}
        override fun onPostMigrate(connection: SQLiteConnection) {}
        override fun onValidateSchema(connection: SQLiteConnection) = ValidationResult(true, null)
    }

    override fun createInvalidationTracker() = InvalidationTracker(this, "document_table", "digitized_page")

    override fun clearAllTables() = performClear(true, "document_table", "digitized_page")

    override fun scannedDocumentDao(): ScannedDocumentDao = scannedDocumentDao

    private companion object {
        const val IDENTITY_HASH = "bravevel-scan-database-2"
    }
}

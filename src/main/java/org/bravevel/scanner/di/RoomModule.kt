/*
 * Builds the single Room database for scanned documents and exposes its DAO. Room applies the
 * listed migrations when it first opens an older database file.
 */
package org.bravevel.scanner.di

import android.app.Application
import androidx.room.Room
import androidx.room.migration.Migration
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import org.bravevel.scanner.database.ScanDatabase
import org.bravevel.scanner.database.dao.ScannedDocumentDao

@Module
class RoomModule {
    @Provides
    @Singleton
    fun provideScanDatabase(
        application: Application
    ): ScanDatabase {
        // Migrations run as a chain, so a version-3 database passes through 3→4, 4→5 and 5→6 in
        // turn. A stored version with no path, such as 2, is dropped and recreated by the
        // destructive fallback, and its rows are lost. Each new schema version therefore needs a
        // Migration here to keep existing data.
        return Room
            .databaseBuilder(
                application,
                ScanDatabase::class.java,
                ScanDatabase.DATABASE_NAME
            ).addMigrations(
                Migration(3, 4) { database ->
                    database.execSQL(
                        "ALTER TABLE document_table ADD saveFileType INTEGER DEFAULT 0 NOT NULL",
                    )
                    // SQLite only allows adding a NOT NULL column that has a default, so DEFAULT 0
                    // also fills every existing row.
                    database.execSQL(
                        "ALTER TABLE digitized_page ADD saveFileType INTEGER DEFAULT 0 NOT NULL",
                    )
                },
                Migration(4, 5) { database ->
                    database.execSQL(
                        "ALTER TABLE document_table ADD pdfPath VARCHAR(255)",
                    )
                },
                Migration(5, 6) { database ->
                    database.execSQL(
                        "UPDATE document_table SET isTemp = 0",
                    )
                }
            )
            .fallbackToDestructiveMigration()
            .build()
    }

    @Provides
    @Singleton
    fun provideScannedDocumentDao(scanDatabase: ScanDatabase): ScannedDocumentDao {
        return scanDatabase.scannedDocumentDao()
    }

}

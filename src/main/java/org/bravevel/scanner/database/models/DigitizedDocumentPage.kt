/*
 * Room entity for one page of a scanned document. Its document_scanned_id must point at an
 * existing scanned_document row, and deleting that document removes the page through the cascade.
 */
package org.bravevel.scanner.database.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * id defaults to 0, which autoGenerate treats as unset, so SQLite assigns the id on insert.
 */
@Entity(
    tableName = "digitized_document_page", foreignKeys = [ForeignKey(
        entity = ScannedDocument::class,
        parentColumns = ["id"],
        childColumns = ["document_scanned_id"],
        onDelete = ForeignKey.CASCADE
    )]
) data class DigitizedDocumentPage(
    @PrimaryKey(autoGenerate = true) var id: Long = 0L,
    @ColumnInfo(name = "document_scanned_id") val documentID: Long,
    @ColumnInfo(name = "content") var content: String,
    @ColumnInfo(name = "page") var index: Int,
    @ColumnInfo(name = "save_file_type") var saveFileType: Int = 0
)

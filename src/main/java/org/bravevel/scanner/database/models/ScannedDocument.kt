/*
 * A data class holding a scanned document's page image paths, optional PDF path and save metadata,
 * with helpers to reorder, delete, display, share and export its pages. Each method here that
 * changes imagePaths rebuilds bitmapScans from it, so the two lists stay index-aligned. Assigning
 * imagePaths directly does not refresh bitmapScans. Sharing, PDF generation and page deletion go
 * through a caller-supplied FileService, while deleteContent removes files through the context's
 * content resolver.
 */
package org.bravevel.scanner.database.models

import android.content.Context
import android.content.Intent
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.net.toUri
import java.io.File
import java.util.Date
import org.bravevel.scanner.fs.FileService
import org.bravevel.scanner.models.DocumentFileType
import org.bravevel.scanner.models.DocumentWithDigitizedPages

data class ScannedDocument(
    var id: Long = 0,
    var documentName: String = EMPTY_NAME,
    var imagePaths: List<String> = emptyList(),
    var isDigitized: Boolean = false,
    var isTemp: Boolean = true,
    var savedTimeMillisec: Long = 0,
    var saveFileType: Int = 0,
    var pdfPath: String? = null,
) {

    // One resolvable image per entry of imagePaths, rebuilt whenever the paths change
    var bitmapScans: List<ResolvableImage>

    /**
     * bitmapScans has no initializer, so it is first filled here from the constructor's paths.
     */
    init {
        bitmapScans = imagePaths.map(::ResolvableImage)
    }

    /**
     * Swaps the page at index with the one after it, e.g. [a, b, c] with index 1 gives [a, c, b];
     * index 2 returns early because there is no entry 3, leaving both lists unchanged.
     */
    fun pageSwapped(index: Int) {
        val firstPath = imagePaths.getOrNull(index) ?: return
        val secondPath = imagePaths.getOrNull(index + 1) ?: return
        imagePaths = imagePaths.toMutableList().apply {
            this[index] = secondPath
            this[index + 1] = firstPath
        }
        bitmapScans = imagePaths.map(::ResolvableImage)
    }

    fun isEmpty() = imagePaths.isEmpty()

    fun deletePageAt(index: Int, fileService: FileService) {
        // The index is checked against bitmapScans, which mirrors imagePaths, so the removeAt
        // below stays in range; the file is deleted before its path is dropped.
        val image = bitmapScans.getOrNull(index) ?: return
        fileService.deleteFileForScanImage(image)
        imagePaths = imagePaths.toMutableList().apply {
            removeAt(index)
        }
        bitmapScans = imagePaths.map(::ResolvableImage)
    }

    val savedDate: Date
        get() = Date(savedTimeMillisec)

    val fileType: DocumentFileType
        get() = DocumentFileType.get(saveFileType) ?: DocumentFileType.PDF

    fun asDisplayable(): DisplayedScannedDocument {
        return DisplayedScannedDocument(
            id = id,
            documentName = documentName,
            imagePaths = imagePaths,
            isDigitized = isDigitized,
            isTemp = isTemp,
            savedTimeMillisec = savedTimeMillisec,
            saveFileType = saveFileType,
            pdfPath = pdfPath,
            bitmapScans = bitmapScans.map { it.get()?.asImageBitmap() },
        )
    }

    /**
     * A single-stream send is built only when pdfPath is set and the type is PDF; otherwise every
     * page image gets its own temp sharing file in one multiple-item send.
     */
    fun getShareIntent(filesService: FileService): Intent =
        pdfPath?.takeIf { fileType == DocumentFileType.PDF }?.let { pdf ->
            val uri = filesService.tempSharingFile(
                fileType = fileType,
                fileUri = pdf.toUri(),
                batchName = documentName,
                batchCount = 1,
                indexOfItem = 1,
            )
            Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_STREAM, uri)
                type = fileType.mime
            }
        } ?: run {
            // indexOfItem is zero-based here, while the PDF branch passes 1.
            val uris = ArrayList(imagePaths.mapIndexed { index, file ->
                filesService.tempSharingFile(
                    fileType = fileType,
                    fileUri = file.toUri(),
                    batchName = documentName,
                    batchCount = imagePaths.size,
                    indexOfItem = index,
                )
            })
            Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                type = fileType.mime
            }
        }

    fun generatePDF(
        fileService: FileService,
        digitizedState: DocumentWithDigitizedPages?,
        file: File,
        completion: (() -> Unit)? = null
    ) {
        fileService.generatePDF(this, digitizedState, file, completion)
    }

    /**
     * Only the files are deleted; imagePaths and pdfPath keep their values.
     */
    fun deleteContent(context: Context) {
        val filePaths = imagePaths.map { it.toUri() }
        filePaths.forEach {
            context.contentResolver.delete(it, null, null)
        }
        pdfPath?.let { path ->
            context.contentResolver.delete(path.toUri(), null, null)
        }
    }

    companion object {
        const val EMPTY_NAME = "default"
    }
}

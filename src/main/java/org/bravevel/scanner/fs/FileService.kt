/*
 * Declares the file operations the scanner uses: resolving and scaling scan bitmaps, building a
 * PDF from a document's pages, giving files a content URI string, copying a file into a sharing
 * folder, and overwriting or deleting a scan's stored image.
 */
package org.bravevel.scanner.fs

import android.graphics.Bitmap
import android.graphics.pdf.PdfDocument
import android.net.Uri
import java.io.File
import org.bravevel.scanner.database.models.ResolvableImage
import org.bravevel.scanner.database.models.ScannedDocument
import org.bravevel.scanner.models.DocumentFileType
import org.bravevel.scanner.models.DocumentWithDigitizedPages

interface FileService {
    fun getFileName(document: ScannedDocument): String
    fun resolveBitmaps(document: ScannedDocument, force: Boolean);
    fun resizeBitmap(bitmap: Bitmap, width: Float): Bitmap
    fun getPDFFile(): File
    fun getPDFUri(file: File): String
    fun tempSharingFile(fileType: DocumentFileType, fileUri: Uri, batchName: String, batchCount: Int, indexOfItem: Int): Uri
    fun overwriteFileForScanImage(scan: ResolvableImage, image: Bitmap)
    /**
     * completion defaults to null, so callers that do not need to know when the PDF is finished
     * can leave it out.
     */
    fun generatePDF(document: ScannedDocument, digitizedState: DocumentWithDigitizedPages?, file: File, completion: (() -> Unit)? = null)
    /**
     * Returns null instead of a URI string when saving fails.
     */
    fun savePDFToInternalStorage(pdf: PdfDocument, file: File): String?
    fun deleteFileForScanImage(scan: ResolvableImage)
    fun clearSharingDirectory()
}

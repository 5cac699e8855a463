/*
 * Implements FileService on an Android Context. Files are handed out through the FileProvider
 * authority packageName + ".BravevelFileProvider". generatePDF runs on a background coroutine and
 * resolves every scan with force. It draws one PDF page per bitmap, then passes the PdfDocument to
 * savePDFToInternalStorage, which writes it, closes it and returns the URI string stored in
 * pdfPath. Sharing copies go into the app-specific external "tmp" folder, which
 * clearSharingDirectory empties.
 */
package org.bravevel.scanner.fs

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Environment
import android.text.StaticLayout
import android.text.TextPaint
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.bravevel.scanner.base.Loggable
import org.bravevel.scanner.database.models.ResolvableImage
import org.bravevel.scanner.database.models.ScannedDocument
import org.bravevel.scanner.extentions.logInfo
import org.bravevel.scanner.models.DocumentFileType
import org.bravevel.scanner.models.DocumentWithDigitizedPages
import org.bravevel.scanner.utils.FileUtil

class FileServiceImpl(val context: Context) : FileService, Loggable {
    /**
     * SupervisorJob keeps one failed generatePDF launch from cancelling the scope for later
     * launches; this class never cancels the scope.
     */
    val coroutineScope = CoroutineScope(SupervisorJob())
    override val logTag: String
        get() = "FileService"

    companion object {
        private const val DOCUMENT_NAME_PREFIX = "Scan "
        private const val MAX_WIDTH_ON_PDF = 512
    }

    override fun getFileName(document: ScannedDocument): String {
        // Every document gets the same prefix; the document argument is not read.
        return DOCUMENT_NAME_PREFIX
    }

    override fun resolveBitmaps(document: ScannedDocument, force: Boolean) {
        document.bitmapScans.forEach { it.resolve(context = context, force = force) }
    }

    /**
     * Keeps the aspect ratio: a 1024x768 bitmap with width 512 gives ratio 1.333 and height 384. A
     * width of 0 or less, or a height that rounds to 0, returns the input unchanged.
     */
    override fun resizeBitmap(bitmap: Bitmap, width: Float): Bitmap {
        if (width <= 0) {
            return bitmap
        }
        val ratio = bitmap.width.toFloat() / bitmap.height
        val height = (width / ratio).roundToInt()
        return if (height > 0) Bitmap.createScaledBitmap(
            bitmap,
            width.toInt(),
            height,
            false
        ) else bitmap
    }

    override fun savePDFToInternalStorage(pdf: PdfDocument, file: File): String? {
        try {
            FileOutputStream(file).use { fos ->
                pdf.writeTo(fos)
                fos.flush()
            }
            // The file must lie in a directory this provider exposes, or getUriForFile throws
            // IllegalArgumentException; that exception leaves this method because only IOException
            // is caught.
            val uri = FileProvider.getUriForFile(
                context,
                context.packageName + ".BravevelFileProvider",
                file
            )
            return uri.toString()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // The PdfDocument is closed here whether or not writing succeeded, so callers must not
            // add pages afterwards.
            pdf.close()
        }
        // Reached only after an IOException from writing.
        return null
    }

    override fun getPDFFile(): File {
        // getExternalFilesDir can return null when shared storage is unavailable; File with a null
        // parent then is just the bare name.
        val folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File(folder, FileUtil.getDocumentName(false, 1, DocumentFileType.PDF))
    }

    override fun getPDFUri(file: File): String {
        return FileProvider.getUriForFile(
            context,
            context.packageName + ".BravevelFileProvider",
            file
        ).toString()
    }

    override fun tempSharingFile(fileType: DocumentFileType, fileUri: Uri , batchName: String, batchCount: Int, indexOfItem: Int): Uri {
        val dir = getSharingDir()
        dir?.mkdirs()

        // " - n" (1-based) is appended only when batchCount > 1, and trim drops the spare space
        // otherwise. For example, "Scan" with batchCount 3, indexOfItem 0 and extension pdf gives
        // "Scan - 1.pdf", while batchCount 1 gives "Scan.pdf".
        val tempFile: File = File(dir, "${batchName}${if (batchCount > 1) " - ${indexOfItem + 1}" else " "}".trim() + ".${fileType.fileExtension}"
        )

        // Removes an earlier copy with the same name. If openInputStream returns null, nothing is
        // copied and the returned URI names a file that was just deleted.
        tempFile.delete()
        context.contentResolver.openInputStream(fileUri)?.use { input ->
            FileOutputStream(tempFile).use { output ->
                input.copyTo(output)
            }
        }
        return FileProvider.getUriForFile(context, context.packageName + ".BravevelFileProvider", tempFile)
    }

    override fun overwriteFileForScanImage(scan: ResolvableImage, image: Bitmap) {
        val uri = scan.path?.let { Uri.parse(it) }
        if (uri == null) {
            logInfo("Failed to overwrite file, path is null")
            return
        }
        try {
            // Mode "wt" truncates, so a shorter new PNG leaves none of the old image's trailing
            // bytes.
            val outputStream: OutputStream? = context.contentResolver.openOutputStream(uri, "wt")
            if (outputStream == null) {
                logInfo("Failed to overwrite file, outputStream is null ($uri)")
                return
            }
            outputStream.use {
                // PNG is lossless, so Android ignores the quality value 100.
                image.compress(Bitmap.CompressFormat.PNG, 100, it)
                it.flush()
            }
        } catch (e: IOException) {
            logInfo("Failed to overwrite file")
        }
    }

    override fun generatePDF(document: ScannedDocument, digitizedState: DocumentWithDigitizedPages?, file: File, completion: (() -> Unit)?) {
        coroutineScope.launch {
            withContext(Dispatchers.IO) {
                val pdf = PdfDocument()
                // force re-resolves every scan. mapNotNull then drops scans whose get() is null,
                // so index below counts positions in this filtered list.
                resolveBitmaps(document, true)
                val bitmaps = document.bitmapScans.mapNotNull { it.get() }
                val pages = digitizedState?.pages

                bitmaps.forEachIndexed { index,item ->
                    var bitmap = item
                    val pageNumber = index + 1
                    // A digitized page is matched by its index field against the bitmap's
                    // position.
                    val page = pages?.firstOrNull { it.index == index }
                    // Pages with digitized text are rendered as text instead of the scanned image
                    if (page != null && page.content.isNotEmpty()) {
                        val textPaint = TextPaint().apply {
                            color = Color.BLACK
                            textSize = 20f
                        }
                        val text = page.content
                        // 512 minus a 32-point margin on each side leaves 448 for text. The page
                        // height is the text height plus 64, and translate(32, 32) places the text
                        // inside those margins.
                        val width = MAX_WIDTH_ON_PDF - 32 * 2
                        val layout = StaticLayout.Builder
                            .obtain(text, 0, text.length, textPaint, width)
                            .setText(text)
                            .build()

                        val pageInfo = PdfDocument.PageInfo.Builder(MAX_WIDTH_ON_PDF, layout.height + 64, pageNumber).create()
                        val pdfPage = pdf.startPage(pageInfo)
                        pdfPage.canvas.translate(32f, 32f)
                        layout.draw(pdfPage.canvas)
                        pdf.finishPage(pdfPage)

                    } else {
                        var width = bitmap.width
                        var height = bitmap.height
                        // Only wider bitmaps are scaled down. For example, 2048x1536 becomes a
                        // 512x384 page, while a 400-wide scan keeps its own size.
                        if (width > MAX_WIDTH_ON_PDF) {
                            bitmap = resizeBitmap(
                                bitmap,
                                MAX_WIDTH_ON_PDF.toFloat()
                            )
                            width = bitmap.width
                            height = bitmap.height
                        }
                        val pageInfo = PdfDocument.PageInfo.Builder(width, height, pageNumber).create()
                        val page = pdf.startPage(pageInfo)
                        page.canvas.drawBitmap(bitmap, 0f, 0f, null)
                        pdf.finishPage(page)
                    }
                }
                // This call also closes pdf, and pdfPath becomes null if writing failed.
                // completion runs on an IO dispatcher thread, not the main thread.
                document.pdfPath = savePDFToInternalStorage(pdf, file)
                completion?.invoke()
            }
        }
    }

    override fun deleteFileForScanImage(scan: ResolvableImage) {
        scan.path?.let { path ->
            val uri = Uri.parse(path)
            if (uri != null) {
                // The path is treated as a content URI, so deletion goes through the resolver
                // rather than File.
                context.contentResolver.delete(uri, null, null)
            }
        }

    }

    override fun clearSharingDirectory() {
        val dir = getSharingDir() ?: return
        // listFiles is null when the folder does not exist, so nothing happens then. File.delete
        // fails on non-empty subfolders, so those stay.
        dir.listFiles()?.forEach { file -> file.delete() }
    }

    fun getSharingDir(): File? {
        // This app-specific folder is shared by tempSharingFile and clearSharingDirectory; it is
        // null when external storage is unavailable.
        return context.getExternalFilesDir("tmp")
    }
}

/*
 * Stores and reads scanned page images. Bitmaps are written as JPEG into the app's external
 * pictures directory and returned as FileProvider content URI strings, which
 * loadImageBitmapFromUriString can decode back into bitmaps. Cache files for captures come from
 * createTempImageFile, and convertFileToBase64 turns any readable URI into Base64 text. Saved and
 * temp file names are both built by getDocumentName, so they share one pattern.
 */
package org.bravevel.scanner.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.util.Base64

import androidx.core.content.FileProvider

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.bravevel.scanner.models.DocumentFileType

object FileUtil {
    private const val DOCUMENT_NAME_PREFIX = "DOCUMENT_SCAN_"
    private const val DOCUMENT_TEMP = "TEMP_"

    fun saveBitmapToInternalStorage(
        context: Context,
        bitmap: Bitmap,
        pageNumber: Int,
        documentFileType: DocumentFileType
    ): String? {
        val fileDirectory =
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val file = File(fileDirectory, getDocumentName(pageNumber = pageNumber, fileType = documentFileType))
        try {
            val outputStream = FileOutputStream(file)
            // The output is always JPEG at the highest quality, whatever documentFileType says;
            // the type only sets the file name's extension.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.flush()
            outputStream.close()
            // The authority must match a FileProvider declared as the package name plus
            // ".BravevelFileProvider".
            val contentUri = FileProvider.getUriForFile(
                context,
                context.packageName + ".BravevelFileProvider",
                file
            )
            // Callers get the content URI as a string, not a file path; null comes back only when
            // writing or building the URI throws IOException.
            return contentUri.toString()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    fun loadImageBitmapFromUriString(context: Context, imageUri: String): Bitmap? {
        val resolver: ContentResolver = context.contentResolver
        return try {
            val inputStream: InputStream? = resolver.openInputStream(Uri.parse(imageUri))
            // The result is null when the resolver gives no stream or when decodeStream cannot
            // decode the data; use closes the stream in both cases.
            inputStream?.use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    fun createTempImageFile(
        context: Context,
        pageNumber: Int,
        fileType: DocumentFileType
    ): File {
        // externalCacheDir may be null, in which case createTempFile falls back to the system temp
        // directory.
        val storageDir = context.externalCacheDir
        // createTempFile puts a unique number between this prefix and the ".extension" suffix, so
        // repeated calls for one page never collide.
        return File.createTempFile(getDocumentName(true, pageNumber, null), "." + fileType.fileExtension, storageDir)
    }

    fun clearTempFiles(context: Context) {
        val fileDirectory = context.externalCacheDir ?: return
        // Only lists the cache directory; no file is removed.
        fileDirectory.listFiles()
    }

    fun getDocumentName(isTemp: Boolean = false, pageNumber: Int, fileType: DocumentFileType?) : String {
        // With page 3 and extension "jpg" this yields DOCUMENT_SCAN_3_, then
        // DateUtil.fileDateName, then ".jpg"; with isTemp it starts with TEMP_, and a null
        // fileType drops the extension.
        return (if (isTemp) DOCUMENT_TEMP else "") + DOCUMENT_NAME_PREFIX + pageNumber + "_" + DateUtil.fileDateName + if (fileType != null) "." + fileType.fileExtension else ""
    }

    suspend fun convertFileToBase64(
        fileUri: Uri,
        contentResolver: ContentResolver,
        coroutineContext: CoroutineContext = Dispatchers.IO
    ): String = withContext(coroutineContext) {
        val inputStream = contentResolver.openInputStream(fileUri)
        val outputStream = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        // A null stream gives -1 at once, so the loop is skipped and the result is the Base64 of
        // zero bytes.
        var len = inputStream?.read(buffer) ?: -1
        while (len != -1) {
            outputStream.write(buffer, 0, len)
            len = inputStream?.read(buffer) ?: -1
        }
        val pdfBytes = outputStream.toByteArray()
        inputStream?.close()
        outputStream.close()
        // Base64.DEFAULT wraps lines in its output; every 3 input bytes become 4 characters.
        Base64.encodeToString(pdfBytes, Base64.DEFAULT)
    }

}

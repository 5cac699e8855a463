/*
 * Lists the export file types with numeric id, title resource, MIME type, extension and analytics
 * label, looked up by numeric id.
 */
package org.bravevel.scanner.models

import androidx.annotation.StringRes
import org.bravevel.scanner.R

enum class DocumentFileType(
    val id: Int,
    @StringRes val title: Int,
    val mime: String,
    val fileExtension: String,
    val analytic: String
) {
    PDF(
        id = 0,
        title = R.string.file_type_pdf,
        mime = "application/pdf",
        fileExtension = "pdf",
        analytic = "edi_menu_PDF"
    ),
    PNG(
        id = 1,
        title = R.string.file_type_png,
        mime = "image/png",
        fileExtension = "png",
        analytic = "edi_menu_JPG"
    ),
    JPEG(
        id = 2,
        title = R.string.file_type_jpg,
        mime = "image/jpeg",
        fileExtension = "jpg",
        analytic = "edi_menu_JPG"
    );

    companion object {
        /**
         * Returns null for an id outside 0..2 rather than a default type.
         */
        fun get(id: Int): DocumentFileType? {
            return entries.find { it.id == id }
        }
    }
}

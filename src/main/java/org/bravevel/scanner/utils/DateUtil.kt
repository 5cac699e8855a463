package org.bravevel.scanner.utils

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    /** Creates a formatted date for file names */
    val fileDateName: String
        get() {
            // A new SimpleDateFormat is built on every access because that class is not
            // thread-safe. The pattern has no spaces or colons, so the result can be used in a
            // file name.
            val dateFormat: DateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
            return dateFormat.format(Date())
        }

    /** Creates a formatted date for document names */
    val documentDateName: String
        get() {
            val dateFormat: DateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault())
            return dateFormat.format(Date())
        }

    /** Creates a formatted date for document details */
    fun getDocumentCreatedDateName(createdDate: Date): String {
        // MMMM gives the full month name in the device's default locale.
        val dateFormat: DateFormat =
            SimpleDateFormat("dd MMMM, yyyy | HH:mm", Locale.getDefault())
        return dateFormat.format(createdDate)
    }
}

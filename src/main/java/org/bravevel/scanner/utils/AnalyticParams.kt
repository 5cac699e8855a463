/*
 * Holds parameter key names for analytics events, followed by a second group of cloud service
 * identifiers sent as string values.
 */
package org.bravevel.scanner.utils

object AnalyticParams {

    const val duration = "duration"
    const val scannedPagesAmount = "pages_amount"
    const val code = "code"
    const val cloudName = "cloud_name"
    const val status = "status"
    const val interaction = "interaction"

    const val noCloud = "none"
    const val googleDrive = "google_drive"
    const val dropbox = "dropbox"
    const val oneDrive = "one_drive"
    const val evernote = "evernote"
    const val icloud = "icloud"
}

package org.bravevel.scanner.extentions

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the url in the app that handles it, usually the browser.
 */
fun openUrl(context: Context, url: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/*
 * Holds an image that is either loaded lazily from a path or given as a bitmap. Callers run
 * resolve with a Context before get, since get only returns what resolve or the bitmap constructor
 * stored.
 */
package org.bravevel.scanner.database.models

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.Stable
import org.bravevel.scanner.utils.FileUtil

@Stable data class ResolvableImage(
    val path: String?
) {
    private var bitmap: Bitmap? = null
    /**
     * Stays true after the first attempt, so a failed null load is not retried unless forced.
     */
    private var resolveTried: Boolean = false

    /**
     * With no path, resolve returns at once and this bitmap is kept.
     */
    constructor(bitmap: Bitmap) : this(null) {
        this.bitmap = bitmap
        resolveTried = true
    }

    fun resolve(context: Context, force: Boolean) {
        if (path == null) return
        if (force || (bitmap == null && !resolveTried)) {
            bitmap = FileUtil.loadImageBitmapFromUriString(context, path)
            resolveTried = true
        }
    }

    fun get(): Bitmap? {
        return bitmap
    }
}

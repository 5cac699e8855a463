/*
 * Singleton DocumentFileType callback that discards the chosen type and does nothing.
 */
package org.bravevel.scanner.ui.screens.editor

import org.bravevel.scanner.models.DocumentFileType

internal object EditorFileTypeIgnored : (DocumentFileType) -> Unit {
    override fun invoke(ignored: DocumentFileType) = Unit
}

/*
 * Passes the chosen DocumentFileType straight through to onSelectedFileType, with no filtering or
 * logging of its own.
 */
package org.bravevel.scanner.ui.screens.editor

import org.bravevel.scanner.models.DocumentFileType

internal class SelectFileTypeAction(
    private val onSelectedFileType: (DocumentFileType) -> Unit,
) : (DocumentFileType) -> Unit {
    override fun invoke(type: DocumentFileType) = onSelectedFileType(type)
}

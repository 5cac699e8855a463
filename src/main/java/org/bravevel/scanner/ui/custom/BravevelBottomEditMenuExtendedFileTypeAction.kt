/*
 * Wraps a file-type choice so that it is written into the shared selection state before the
 * caller's callback is told about it.
 */
package org.bravevel.scanner.ui.custom

import androidx.compose.runtime.MutableState
import org.bravevel.scanner.models.DocumentFileType

internal class BravevelBottomEditMenuExtendedFileTypeAction(
    private val selectedSaveAsOption: MutableState<DocumentFileType>,
    private val onSelectedFileType: (DocumentFileType) -> Unit
) : (DocumentFileType) -> Unit {
    override fun invoke(fileType: DocumentFileType) {
        // Written first, so the callback already sees the new selection in state.
        selectedSaveAsOption.value = fileType
        onSelectedFileType(fileType)
    }
}

/*
 * Supplies a file-type callback that ignores the chosen type and does nothing.
 */
package org.bravevel.scanner.ui.custom

import org.bravevel.scanner.models.DocumentFileType

internal object ExtendedMenuContentFileTypeNoOp : (DocumentFileType) -> Unit {
    override fun invoke(fileType: DocumentFileType) = Unit
}

/*
 * A no-op handler that takes a scanned document and an index and ignores both.
 */
package org.bravevel.scanner.ui.screens.bottomnav.files

import org.bravevel.scanner.database.models.ScannedDocument

private object DocumentsViewIndexAction : (ScannedDocument, Int) -> Unit {
    override fun invoke(document: ScannedDocument, index: Int) = Unit
}

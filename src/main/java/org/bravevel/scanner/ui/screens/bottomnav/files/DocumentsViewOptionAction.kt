/*
 * A no-op handler for a document and an option type; invoking it has no effect at all.
 */
package org.bravevel.scanner.ui.screens.bottomnav.files

import org.bravevel.scanner.database.models.ScannedDocument
import org.bravevel.scanner.models.OptionType

private object DocumentsViewOptionAction : (ScannedDocument, OptionType) -> Unit {
    override fun invoke(document: ScannedDocument, type: OptionType) = Unit
}

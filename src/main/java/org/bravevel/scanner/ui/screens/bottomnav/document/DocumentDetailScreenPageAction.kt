/*
 * Singleton DigitizedDocumentPage callback; invoke reads nothing from the page and has no effect.
 */
package org.bravevel.scanner.ui.screens.bottomnav.document

import org.bravevel.scanner.database.models.DigitizedDocumentPage

private object DocumentDetailScreenPageAction : (DigitizedDocumentPage) -> Unit {
    override fun invoke(page: DigitizedDocumentPage) {
    }

}

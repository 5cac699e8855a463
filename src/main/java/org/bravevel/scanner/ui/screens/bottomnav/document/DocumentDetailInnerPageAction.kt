/*
 * Singleton handler taking a DigitizedDocumentPage; invoke leaves the page untouched and returns
 * Unit.
 */
package org.bravevel.scanner.ui.screens.bottomnav.document

import org.bravevel.scanner.database.models.DigitizedDocumentPage

private object DocumentDetailInnerPageAction : (DigitizedDocumentPage) -> Unit {
    override fun invoke(page: DigitizedDocumentPage) {

    }

}

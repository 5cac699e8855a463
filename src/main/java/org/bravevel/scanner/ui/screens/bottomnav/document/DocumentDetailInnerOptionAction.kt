/*
 * Singleton handler for a nullable document and nullable option pair; invoke returns at once,
 * whatever it receives.
 */
package org.bravevel.scanner.ui.screens.bottomnav.document

import org.bravevel.scanner.models.DisplayableDocumentWithDigitizedPages
import org.bravevel.scanner.models.OptionType

private object DocumentDetailInnerOptionAction : (DisplayableDocumentWithDigitizedPages?, OptionType?) -> Unit {
    /**
     * Both arguments may be null, and neither is read.
     */
    override fun invoke(
        pages: DisplayableDocumentWithDigitizedPages?,
        option: OptionType?
    ) {
    }
}

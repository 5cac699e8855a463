/*
 * Singleton handler taking a nullable document and a nullable option; invoke has an empty body and
 * returns Unit.
 */
package org.bravevel.scanner.ui.screens.bottomnav.document

import org.bravevel.scanner.models.DisplayableDocumentWithDigitizedPages
import org.bravevel.scanner.models.OptionType

private object DocumentDetailScreenOptionAction : (DisplayableDocumentWithDigitizedPages?, OptionType?) -> Unit {
    /**
     * Null is accepted for either argument, since neither is dereferenced.
     */
    override fun invoke(
        pages: DisplayableDocumentWithDigitizedPages?,
        option: OptionType?
    ) {
    }
}

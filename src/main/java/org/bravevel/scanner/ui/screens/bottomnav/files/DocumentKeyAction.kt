/*
 * Keys each list row by its document's id and ignores the index, so a row keeps its identity when
 * items move.
 */
package org.bravevel.scanner.ui.screens.bottomnav.files

import org.bravevel.scanner.models.DisplayableDocumentWithDigitizedPages

private object DocumentKeyAction : (Int, DisplayableDocumentWithDigitizedPages) -> Any {
    override fun invoke(index: Int, item: DisplayableDocumentWithDigitizedPages): Any = item.document.id
}

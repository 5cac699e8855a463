/*
 * Turns a per-item contentType function into an index-based one by looking up the item at that
 * index.
 */
package org.bravevel.scanner.ui.custom

import org.bravevel.scanner.models.OptionType

class OptionsItemsContentType(
    private val contentType: (OptionType) -> Any?,
    private val items: List<OptionType>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items.get(index))
    }
}

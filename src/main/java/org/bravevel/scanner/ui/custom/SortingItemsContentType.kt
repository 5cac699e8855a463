/*
 * Turns a per-item contentType function into an index-based one by looking up the item at that
 * index.
 */
package org.bravevel.scanner.ui.custom

import org.bravevel.scanner.models.SortingType

class SortingItemsContentType(
    private val contentType: (SortingType) -> Any?,
    private val items: List<SortingType>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items.get(index))
    }
}

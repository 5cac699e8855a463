/*
 * Maps a list index to the key that the key function gives for the SortingType at that index.
 */
package org.bravevel.scanner.ui.custom

import org.bravevel.scanner.models.SortingType

class SortingItemsKey(
    private val key: (SortingType) -> Any?,
    private val items: List<SortingType>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items.get(index))
    }
}

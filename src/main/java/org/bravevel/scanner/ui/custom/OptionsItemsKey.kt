/*
 * Maps a list index to the key that the key function gives for the OptionType at that index.
 */
package org.bravevel.scanner.ui.custom

import org.bravevel.scanner.models.OptionType

class OptionsItemsKey(
    private val key: (OptionType) -> Any?,
    private val items: List<OptionType>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items.get(index))
    }
}

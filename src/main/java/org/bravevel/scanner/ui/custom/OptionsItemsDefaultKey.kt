/*
 * A key function that returns null for every item it is given.
 */
package org.bravevel.scanner.ui.custom

object OptionsItemsDefaultKey : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? {
        return null
    }
}

/*
 * Gives every list index a null content type, but still reads the item at that index first.
 */
package org.bravevel.scanner.ui.screens.bottomnav.files

private class ItemContentTypeAction(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int) =
        when (items[index]) {
            else -> null
        }
}

/*
 * Adapts a key function that takes an index and an item into one that takes only an index, by
 * looking the item up.
 */
package org.bravevel.scanner.ui.screens.bottomnav.files

private class ItemKeyAction(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int) =
        key.invoke(index, items[index])
}

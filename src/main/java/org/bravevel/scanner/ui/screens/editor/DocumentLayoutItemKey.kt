package org.bravevel.scanner.ui.screens.editor

/**
 * Key for LazyColumn items: passes each item's index and value to the key function.
 */
class DocumentLayoutItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * items.get throws IndexOutOfBoundsException when index is outside 0 until items.size.
     */
    override fun invoke(index: Int): Any = key(index, items.get(index = index))
}

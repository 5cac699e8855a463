/*
 * Records a list's first visible item and its offset, tagged with the params string it was saved
 * under.
 */
package org.bravevel.scanner.ui.util

internal data class KeyParams(
    val params: String = "",
    val index: Int,
    val scrollOffset: Int,
)

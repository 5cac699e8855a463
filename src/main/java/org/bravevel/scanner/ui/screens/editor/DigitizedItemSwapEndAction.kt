/*
 * Requests a swap, passing this item's index unchanged to onSwapTapped.
 */
package org.bravevel.scanner.ui.screens.editor

internal class DigitizedItemSwapEndAction(
    private val onSwapTapped: (Int) -> Unit,
    private val index: Int
) : Function0<Unit> {
    override fun invoke() {
        onSwapTapped(index)
    }
}

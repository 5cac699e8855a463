/*
 * Requests a swap with index minus one, so index 3 passes 2.
 */
package org.bravevel.scanner.ui.screens.editor

internal class DigitizedItemSwapStartAction(
    private val onSwapTapped: (Int) -> Unit,
    private val index: Int
) : Function0<Unit> {
    override fun invoke() {
        onSwapTapped(index.dec())
    }
}

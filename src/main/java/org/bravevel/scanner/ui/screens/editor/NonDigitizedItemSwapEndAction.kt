package org.bravevel.scanner.ui.screens.editor

/**
 * Lambda captures the variables onSwapTapped and index.
 * It simply calls onSwapTapped with the index argument.
 */
internal class NonDigitizedItemSwapEndAction(
    private val onSwapTapped: (Int) -> Unit,
    private val index: Int
) : Function0<Unit> {
    /**
     * Passes the captured index as is, while the swap-start actions pass index minus one.
     */
    override fun invoke() {
        onSwapTapped(index)
    }
}

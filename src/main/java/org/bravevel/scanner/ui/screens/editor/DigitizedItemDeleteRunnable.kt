package org.bravevel.scanner.ui.screens.editor

import androidx.compose.runtime.MutableIntState

internal class DigitizedItemDeleteRunnable(
    private val onDeleteTapped: (Int) -> Unit,
    private val index: Int,
    private val deletingIndex: MutableIntState
) : Runnable {
    /**
     * Same steps as NonDigitizedItemDeleteRunnable: delete first, then reset deletingIndex to -1.
     */
    override fun run() {
        onDeleteTapped(index)
        deletingIndex.intValue = -1
    }
}

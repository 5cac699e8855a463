package org.bravevel.scanner.ui.screens.editor

import androidx.compose.runtime.MutableIntState

/**
 * Implements Runnable, posted with a delay, to delete a page at the specified index.
 * 1. Calls onDeleteTapped callback
 * 2. Resets deletingIndex back to -1
 */
internal class NonDigitizedItemDeleteRunnable(
    private val onDeleteTapped: (Int) -> Unit,
    private val index: Int,
    private val deletingIndex: MutableIntState
) : Runnable {
    /**
     * Deletes first, then clears the pending marker.
     */
    override fun run() {
        onDeleteTapped(index)
        // -1 means no page is pending; if onDeleteTapped throws, this reset never runs.
        deletingIndex.intValue = -1
    }
}

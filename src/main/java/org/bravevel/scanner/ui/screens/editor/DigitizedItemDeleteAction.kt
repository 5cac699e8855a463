/*
 * Schedules a page deletion with a grace period: it marks the page as pending in deletingIndex,
 * then posts a DigitizedItemDeleteRunnable on the shared handler to delete it after 2000 ms.
 */
package org.bravevel.scanner.ui.screens.editor

import android.os.Handler

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class DigitizedItemDeleteAction(
    private val logAnalytic: (String) -> Unit,
    private val index: Int,
    private val deletingIndex: MutableIntState,
    private val deletionTimer: MutableState<Handler>,
    private val onDeleteTapped: (Int) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        logAnalytic("edi_page_delete")
        // The runnable and the undo action both reset this to -1.
        deletingIndex.intValue = index
        // DigitizedItemUndoAction cancels this by clearing all callbacks on the same handler.
        deletionTimer.value.postDelayed(
            DigitizedItemDeleteRunnable(
                onDeleteTapped,
                index,
                deletingIndex
            ), 2000L
        )
    }
}

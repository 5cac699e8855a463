/*
 * Undoes a pending page deletion: logs it, resets deletingIndex to -1, and clears everything
 * queued on the shared handler.
 */
package org.bravevel.scanner.ui.screens.editor

import android.os.Handler

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class NonDigitizedItemUndoAction(
    private val logAnalytic: (String) -> Unit,
    private val deletingIndex: MutableIntState,
    private val deletionTimer: MutableState<Handler>
) : Function0<Unit> {
    override fun invoke() {
        logAnalytic("edi_delete_undo")
        deletingIndex.intValue = -1
        // Passing null removes all queued runnables and messages.
        deletionTimer.value.removeCallbacksAndMessages(null)
    }
}

/*
 * Cancels a pending deletion: logs the undo, resets deletingIndex to -1, and drops all callbacks
 * queued on the shared handler.
 */
package org.bravevel.scanner.ui.screens.editor

import android.os.Handler

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class DigitizedItemUndoAction(
    private val logAnalytic: (String) -> Unit,
    private val deletingIndex: MutableIntState,
    private val deletionTimer: MutableState<Handler>
) : Function0<Unit> {
    override fun invoke() {
        logAnalytic("edi_delete_undo")
        deletingIndex.intValue = -1
        // A null token matches every queued runnable.
        deletionTimer.value.removeCallbacksAndMessages(null)
    }
}

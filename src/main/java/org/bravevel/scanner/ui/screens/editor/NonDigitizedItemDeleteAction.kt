package org.bravevel.scanner.ui.screens.editor

import android.os.Handler

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class NonDigitizedItemDeleteAction(
    private val logAnalytic: (String) -> Unit,
    private val index: Int,
    private val deletingIndex: MutableIntState,
    private val deletionTimer: MutableState<Handler>,
    private val onDeleteTapped: (Int) -> Unit
) : Function0<Unit> {
    /**
     * Deletes a page in an existing Document.
     * 1. Logging Analytics.
     * 2. Set deletingIndex to the state index.
     * 3. Delete a page of a Document with 2-second delay to reverse action if needed.
     */
    override fun invoke() {
        logAnalytic("edi_page_delete")
        // Set before scheduling, so deletingIndex names the pending page for the whole 2000 ms
        // delay.
        deletingIndex.intValue = index
        // Undo cancels this through removeCallbacksAndMessages(null) on the same handler; a second
        // tap posts another runnable that fires on its own.
        deletionTimer.value.postDelayed(
            NonDigitizedItemDeleteRunnable(
                onDeleteTapped,
                index,
                deletingIndex
            ), 2000L
        )
    }
}

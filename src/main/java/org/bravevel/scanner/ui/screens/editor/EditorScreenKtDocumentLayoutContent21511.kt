package org.bravevel.scanner.ui.screens.editor

import android.os.Handler

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class EditorScreenKtDocumentLayoutContent21511(
    private val logAnalytic: (String) -> Unit,
    private val index: Int,
    private val deletingIndex: MutableIntState,
    private val deletionTimer: MutableState<Handler>,
    private val onDeleteTapped: (Int) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        logAnalytic("edi_page_delete")
        // Marks this page pending before scheduling, covering the 2000 ms delay.
        deletingIndex.intValue = index
        // Undo in 2161 cancels this by clearing all callbacks on the same handler.
        deletionTimer.value.postDelayed(
            EditorScreenKtDocumentLayoutContent211511(
                onDeleteTapped,
                index,
                deletingIndex
            ), 2000L
        )
    }
}

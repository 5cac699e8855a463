/*
 * Handles back presses by branching on the current editing state: from the scanner it logs and
 * opens the new-batch dialog, and from files it navigates up with true.
 */
package org.bravevel.scanner.ui.screens.editor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class BackPressedAction(
    private val editorState: State<EditingState>,
    private val logAnalytic: (String) -> Unit,
    private val newBatchDialogOpen: MutableState<Boolean>,
    private val onNavigateUp: (Boolean) -> Unit,
) : () -> Unit {
    /**
     * Any other editing state falls to the else branch, so back does nothing there.
     */
    override fun invoke() = when (editorState.value) {
        EditingState.FromScanner -> {
            logAnalytic("edi_back")
            newBatchDialogOpen.value = true
        }
        EditingState.FromFiles -> {
            onNavigateUp(true)
        }
        else -> Unit
    }
}

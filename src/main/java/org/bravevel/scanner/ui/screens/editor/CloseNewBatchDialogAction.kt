/*
 * Closes the new-batch dialog by resetting the flag that BackPressedAction sets in the FromScanner
 * state.
 */
package org.bravevel.scanner.ui.screens.editor

import androidx.compose.runtime.MutableState

internal class CloseNewBatchDialogAction(
    private val newBatchDialogOpen: MutableState<Boolean>,
): () -> Unit {
    override fun invoke() {
        newBatchDialogOpen.value = false
    }
}

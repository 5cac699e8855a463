/*
 * Decline handler for the duplicate-title prompt: logs its event, clears the anyDrawingsDialogOpen
 * flag, then always reports false to decidedSuggestedName.
 */
package org.bravevel.scanner.ui.screens.editor

import androidx.compose.runtime.MutableState

internal class DuplicateTitleNoAction(
    private val logAnalytic: (String) -> Unit,
    private val anyDrawingsDialogOpen: MutableState<Boolean>,
    private val decidedSuggestedName: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        logAnalytic("edi_change_duplicate_title_no")
        anyDrawingsDialogOpen.value = false
        decidedSuggestedName(false)
    }
}

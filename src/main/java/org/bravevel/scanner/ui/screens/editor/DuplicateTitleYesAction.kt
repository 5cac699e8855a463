package org.bravevel.scanner.ui.screens.editor

import androidx.compose.runtime.MutableState

/**
 * Unlike the "no" path, forwards the "don't ask again" choice as given.
 */
private class DuplicateTitleYesAction(
    private val logAnalytic: (String) -> Unit,
    private val anyDrawingsDialogOpen: MutableState<Boolean>,
    private val decidedSuggestedName: (Boolean) -> Unit,
) : (Boolean) -> Unit {
    /**
     * The dialog is closed before the decision callback runs.
     */
    override fun invoke(dontAskAgain: Boolean) {
        logAnalytic("edi_change_duplicate_title_yes")
        anyDrawingsDialogOpen.value = false
        decidedSuggestedName(dontAskAgain)
    }
}

/*
 * Accept handler for the duplicate-title prompt that logs its event and clears the
 * anyDrawingsDialogOpen flag before handing the user's decision to decidedSuggestedName.
 */
package org.bravevel.scanner.ui.screens.editor

import androidx.compose.runtime.MutableState

/**
 * Unlike the "no" path, forwards the dialog's choice as given.
 */
internal class DuplicateTitleYesAction(
    private val logAnalytic: (String) -> Unit,
    private val anyDrawingsDialogOpen: MutableState<Boolean>,
    private val decidedSuggestedName: (Boolean) -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(accepted: Boolean) {
        logAnalytic("edi_change_duplicate_title_yes")
        anyDrawingsDialogOpen.value = false
        decidedSuggestedName(accepted)
    }
}

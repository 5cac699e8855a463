/*
 * Accept handler for the add-pages prompt: logs its event, clears the anyDrawingsDialogOpen flag
 * and then navigates up.
 */
package org.bravevel.scanner.ui.screens.editor

import androidx.compose.runtime.MutableState

internal class AddPagesYesAction(
    private val logAnalytic: (String) -> Unit,
    private val anyDrawingsDialogOpen: MutableState<Boolean>,
    private val onNavigateUp: (Boolean) -> Unit
) : (Boolean) -> Unit {
    /**
     * The Boolean argument is never read; onNavigateUp always receives true here.
     */
    override fun invoke(ignoredParam: Boolean) {
        logAnalytic("edi_add_pages_yes")
        anyDrawingsDialogOpen.value = false
        onNavigateUp(true)
    }
}

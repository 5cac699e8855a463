/*
 * Decline handler for the add-pages prompt: logs its event, clears the anyDrawingsDialogOpen flag,
 * then navigates up passing false.
 */
package org.bravevel.scanner.ui.screens.editor

import androidx.compose.runtime.MutableState

internal class AddPagesNoAction(
    private val logAnalytic: (String) -> Unit,
    private val anyDrawingsDialogOpen: MutableState<Boolean>,
    private val onNavigateUp: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        logAnalytic("edi_add_pages_no")
        anyDrawingsDialogOpen.value = false
        onNavigateUp(false)
    }
}

/*
 * Dismisses the drawings dialog without digitizing, logging the cancel event before clearing the
 * shared open flag.
 */
package org.bravevel.scanner.ui.screens.editor

import androidx.compose.runtime.MutableState

internal class DrawingsCancelAction(
    private val logAnalytic: (String) -> Unit,
    private val anyDrawingsDialogOpen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        logAnalytic("edi_drawings_cancel")
        anyDrawingsDialogOpen.value = false
    }
}

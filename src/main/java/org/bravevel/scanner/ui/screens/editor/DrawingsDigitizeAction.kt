/*
 * Confirm handler for the drawings dialog: it closes the dialog, then either digitizes or
 * navigates to subscription depending on the remaining free scan count, and finally records a
 * don't-ask-again choice.
 */
package org.bravevel.scanner.ui.screens.editor

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableState

internal class DrawingsDigitizeAction(
    private val logAnalytic: (String) -> Unit,
    private val anyDrawingsDialogOpen: MutableState<Boolean>,
    private val remainingFreeScans: MutableState<Int?>,
    private val columnScope: ColumnScope,
    private val setHideAnyDrawingDialog: (Boolean) -> Unit,
    private val navigateToSubscription: () -> Unit,
    private val digitizeDocuments: () -> Unit,
): (Boolean) -> Unit {
    override fun invoke(dontAskAgain: Boolean) {
        logAnalytic("edi_drawings_digitize")
        anyDrawingsDialogOpen.value = false
        // A null count skips the let block, so the elvis branch digitizes; a count of 0 or -1
        // navigates to subscription, while 3 digitizes.
        remainingFreeScans.value?.let {
            if (it <= 0) {
                navigateToSubscription()
                return@let
            }
            digitizeDocuments()
        } ?: digitizeDocuments()
        // The preference is saved whichever branch ran above, including the subscription path.
        if (dontAskAgain) {
            logAnalytic("edi_drawings_dont_ask")
            setHideAnyDrawingDialog(true)
        }
    }
}

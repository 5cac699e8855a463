/*
 * Routes a tap on the digitize button by the button's current state. In DEFAULT it digitizes at
 * once if the user chose to hide the drawings dialog, or opens that dialog first otherwise.
 */
package org.bravevel.scanner.ui.screens.editor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import org.bravevel.scanner.ui.custom.DigitizeButtonState

internal class DigitizeButtonAction(
    private val digitizeButtonState: MutableState<DigitizeButtonState>,
    private val hideAnyDrawingsDialog: State<Boolean>,
    private val digitizeDocuments: () -> Unit,
    private val anyDrawingsDialogOpen: MutableState<Boolean>,
    private val navigateToSubscription: () -> Unit
) : () -> Unit {
    override fun invoke() {
        when (digitizeButtonState.value) {
            DigitizeButtonState.DEFAULT -> if (hideAnyDrawingsDialog.value) {
                digitizeDocuments()
            } else {
                anyDrawingsDialogOpen.value = true
            }

            // Running out of free scans sends the user to subscription instead of digitizing; any
            // other button state ignores the tap.
            DigitizeButtonState.OUT_OF_FREE_SCANS -> navigateToSubscription()

            else -> Unit
        }
    }
}

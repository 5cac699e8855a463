/*
 * Builds a close action that logs one fixed analytics event and then inverts the shared
 * extended-menu flag, so a second call reverses the first.
 */
package org.bravevel.scanner.ui.custom

import androidx.compose.runtime.MutableState

internal class BravevelBottomEditMenuExtendedMenuCloseAction(
    private val logAnalytic: (String) -> Unit,
    private val isMenuExtendedState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        logAnalytic("edi_menu_close_1")
        // Toggles the extended state of the menu
        isMenuExtendedState.value = !isMenuExtendedState.value
    }
}

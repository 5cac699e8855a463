/*
 * Only logs the name-edit analytics event; it changes no state.
 */
package org.bravevel.scanner.ui.screens.editor

internal class NameEditAction(
    private val logAnalytic: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        logAnalytic("edi_name_edit")
    }
}

/*
 * A singleton (Boolean) -> Unit whose invoke ignores the value and does nothing.
 */
package org.bravevel.scanner.ui.screens.editor

internal object EditorHideDrawingsDialogIgnored : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
    }
}

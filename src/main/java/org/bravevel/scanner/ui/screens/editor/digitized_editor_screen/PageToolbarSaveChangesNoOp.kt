/*
 * Private no-effect callback: invoking it just returns Unit and changes no state.
 */
package org.bravevel.scanner.ui.screens.editor.digitized_editor_screen

private object PageToolbarSaveChangesNoOp : () -> Unit {
    override fun invoke() = Unit
}

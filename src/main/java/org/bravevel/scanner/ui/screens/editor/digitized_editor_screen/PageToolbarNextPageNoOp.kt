/*
 * Callback with no effect when invoked; its private modifier limits it to this file.
 */
package org.bravevel.scanner.ui.screens.editor.digitized_editor_screen

private object PageToolbarNextPageNoOp : () -> Unit {
    override fun invoke() = Unit
}

/*
 * Does nothing when called; file-private, so no other file can reference it.
 */
package org.bravevel.scanner.ui.screens.editor.digitized_editor_screen

private object PageToolbarPreviousPageNoOp : () -> Unit {
    override fun invoke() = Unit
}

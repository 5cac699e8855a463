/*
 * Function object that returns Unit and does nothing; private, so visible only here.
 */
package org.bravevel.scanner.ui.screens.editor.digitized_editor_screen

private object PageToolbarNavigateBackNoOp : () -> Unit {
    override fun invoke() = Unit
}

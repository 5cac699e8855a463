/*
 * Does nothing on invocation and returns Unit; its scope is this file.
 */
package org.bravevel.scanner.ui.screens.editor.digitized_editor_screen

private object PreviewDigitizedEditorSaveChangesNoOp : () -> Unit {
    override fun invoke() = Unit
}

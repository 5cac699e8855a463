/*
 * Callback that returns Unit without acting; private to this single file.
 */
package org.bravevel.scanner.ui.screens.editor.digitized_editor_screen

private object PreviewDigitizedEditorPreviousPageNoOp : () -> Unit {
    override fun invoke() = Unit
}

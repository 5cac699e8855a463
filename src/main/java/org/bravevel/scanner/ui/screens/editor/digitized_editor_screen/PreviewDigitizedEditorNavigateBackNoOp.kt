/*
 * Empty callback returning Unit; private, so usable only inside this file.
 */
package org.bravevel.scanner.ui.screens.editor.digitized_editor_screen

private object PreviewDigitizedEditorNavigateBackNoOp : () -> Unit {
    override fun invoke() = Unit
}

/*
 * Function object whose invoke has no effect; visible only within this file.
 */
package org.bravevel.scanner.ui.screens.editor.digitized_editor_screen

private object PreviewDigitizedEditorNextPageNoOp : () -> Unit {
    override fun invoke() = Unit
}

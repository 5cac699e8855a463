/*
 * A private no-argument callback that does nothing when invoked.
 */
package org.bravevel.scanner.ui.screens.editor.nondigitizededitor

private object PreviewUndoNoOp : () -> Unit {
    override fun invoke() {}
}

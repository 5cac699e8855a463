package org.bravevel.scanner.ui.custom

/**
 * Undo-delete callback that does nothing when invoked.
 */
internal object BravevelOptionsUndoDeleteNoOp : () -> Unit {
    override fun invoke() = Unit
}

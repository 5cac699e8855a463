package org.bravevel.scanner.ui.custom

/**
 * Undo-delete callback that does nothing when invoked.
 */
internal object OptionsBottomSheetContentUndoDeleteNoOp : () -> Unit {
    override fun invoke() = Unit
}

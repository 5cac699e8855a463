package org.bravevel.scanner.ui.custom

/**
 * Dismiss callback that does nothing when invoked.
 */
internal object OptionsBottomSheetContentDismissNoOp : () -> Unit {
    override fun invoke() = Unit
}

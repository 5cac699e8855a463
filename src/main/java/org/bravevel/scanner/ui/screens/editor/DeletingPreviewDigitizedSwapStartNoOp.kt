package org.bravevel.scanner.ui.screens.editor

// Class: DeletingPreviewDigitizedSwapStartNoOp — no-op callback for the DeletingPreviewDigitized preview.
internal object DeletingPreviewDigitizedSwapStartNoOp : Function0<Unit> {
    /**
     * Every call returns at once and changes no state.
     */
    override fun invoke() {
        return
    }
}

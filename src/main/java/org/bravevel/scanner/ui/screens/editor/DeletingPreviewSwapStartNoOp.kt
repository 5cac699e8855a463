package org.bravevel.scanner.ui.screens.editor

// Class: DeletingPreviewSwapStartNoOp — no-op callback for the DeletingPreview preview.
internal object DeletingPreviewSwapStartNoOp : Function0<Unit> {
    /**
     * Every call returns at once and changes no state.
     */
    override fun invoke() {
        return
    }
}

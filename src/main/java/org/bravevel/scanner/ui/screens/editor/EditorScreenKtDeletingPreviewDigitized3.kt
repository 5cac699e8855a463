package org.bravevel.scanner.ui.screens.editor

// Class: EditorScreenKtDeletingPreviewDigitized3 — no-op callback for the DeletingPreviewDigitized preview.
internal object EditorScreenKtDeletingPreviewDigitized3 : Function0<Unit> {
    /**
     * Every call returns at once and changes no state.
     */
    override fun invoke() {
        return
    }
}

package org.bravevel.scanner.ui.screens.editor

// Class: EditorScreenKtDeletingPreviewDigitized1 — no-op callback for the DeletingPreviewDigitized preview.
internal object EditorScreenKtDeletingPreviewDigitized1 : Function0<Unit> {
    /**
     * Every call returns at once and changes no state.
     */
    override fun invoke() {
        return
    }
}

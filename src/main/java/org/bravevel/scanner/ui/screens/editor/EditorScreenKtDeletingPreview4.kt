package org.bravevel.scanner.ui.screens.editor

// Class: EditorScreenKtDeletingPreview4 — no-op callback for the DeletingPreview preview.
internal object EditorScreenKtDeletingPreview4 : Function0<Unit> {
    /**
     * Every call returns at once and changes no state.
     */
    override fun invoke() {
        return
    }
}

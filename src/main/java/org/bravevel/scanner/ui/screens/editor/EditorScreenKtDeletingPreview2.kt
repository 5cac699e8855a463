package org.bravevel.scanner.ui.screens.editor

// Class: EditorScreenKtDeletingPreview2 — no-op callback for the DeletingPreview preview.
internal object EditorScreenKtDeletingPreview2 : Function0<Unit> {
    /**
     * Every call returns at once and changes no state.
     */
    override fun invoke() {
        return
    }
}

package org.bravevel.scanner.ui.screens.editor

// Class: EditorScreenKtDeletingPreview3 — no-op callback for the DeletingPreview preview.
internal object EditorScreenKtDeletingPreview3 : Function0<Unit> {
    /**
     * Every call returns at once and changes no state.
     */
    override fun invoke() {
        return
    }
}

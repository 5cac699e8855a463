/*
 * Opens the editor for a digitized page, but only while no deletion is pending.
 */
package org.bravevel.scanner.ui.screens.editor

import org.bravevel.scanner.database.models.DigitizedDocumentPage

internal class DigitizedItemEditAction(
    private val deletingState: DeletingUIState,
    private val editDigitizedPage: (DigitizedDocumentPage) -> Unit,
    private val documentPageState: DocumentPageState
) : Function0<Unit> {
    override fun invoke() {
        if (deletingState == DeletingUIState.NotDeleting) {
            // The cast throws if the state is not Digitized.
            editDigitizedPage((documentPageState as DocumentPageState.Digitized).digitized)
        }
    }
}

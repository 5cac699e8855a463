/*
 * Function object for a page tap that checks the deletingState fixed at construction, so a later
 * state change does not affect this instance.
 */
package org.bravevel.scanner.ui.screens.editor

internal class NonDigitizedItemEditAction(
    private val deletingState: DeletingUIState,
    private val editNonDigitizedPage: (Int) -> Unit,
    private val index: Int
) : Function0<Unit> {
    override fun invoke() {
        // Taps do nothing unless deletingState is NotDeleting.
        if (deletingState == DeletingUIState.NotDeleting) {
            editNonDigitizedPage(index)
        }
    }
}

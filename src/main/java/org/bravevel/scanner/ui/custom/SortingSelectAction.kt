/*
 * Wraps onDismiss and one SortingType into a no-argument click handler for a button.
 */
package org.bravevel.scanner.ui.custom

import org.bravevel.scanner.models.SortingType

internal class SortingSelectAction(
    private val onDismiss: (SortingType) -> Unit,
    private val type: SortingType
) : Function0<Unit> {
    override fun invoke() {
        // Always passes its own type.
        onDismiss(type)
    }
}

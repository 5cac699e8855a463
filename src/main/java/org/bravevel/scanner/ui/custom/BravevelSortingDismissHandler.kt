/*
 * Completion callback that reports a dismissal with no sorting chosen: when the job ends and the
 * sheet is hidden, onDismiss gets null.
 */
package org.bravevel.scanner.ui.custom

import androidx.compose.material3.SheetState

import org.bravevel.scanner.models.SortingType

internal class BravevelSortingDismissHandler(

    private val sheetState: SheetState,
    private val onDismiss: (SortingType?) -> Unit
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        if (!sheetState.isVisible) {
            onDismiss(null)
        }
    }
}

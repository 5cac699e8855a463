/*
 * Completion callback for a sheet-hiding job: once the job ends, it passes the selected sorting to
 * onDismiss, provided the sheet is hidden.
 */
package org.bravevel.scanner.ui.custom

import androidx.compose.material3.SheetState

import org.bravevel.scanner.models.SortingType

internal class BravevelSortingCompletionHandler(

    private val sheetState: SheetState,
    private val onDismiss: (SortingType?) -> Unit,
    private val sortingType: SortingType
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        // The throwable is ignored; visibility alone decides whether onDismiss runs.
        if (!sheetState.isVisible) {
            onDismiss(sortingType)
        }
    }
}

/*
 * Selection action for the sorting sheet: it hides the sheet in a coroutine, then reports the
 * chosen sorting.
 */
package org.bravevel.scanner.ui.custom

import androidx.compose.material3.SheetState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.bravevel.scanner.models.SortingType

internal class BravevelSortingSelectAction(

    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismiss: (SortingType?) -> Unit
) : (SortingType) -> Unit {
    override fun invoke(sortingType: SortingType) {
        // The handler runs after the hide job ends, even if it was cancelled, and checks
        // visibility at that point.
        scope.launch {
            hideBravevelSortingSheetOnSelect(sheetState)
        }.invokeOnCompletion(
            BravevelSortingCompletionHandler(sheetState, onDismiss, sortingType)
        )
    }
}

/*
 * Selection action for the options sheet: it hides the sheet in a coroutine, then reports the
 * chosen option.
 */
package org.bravevel.scanner.ui.custom

import androidx.compose.material3.SheetState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.bravevel.scanner.models.OptionType

internal class BravevelOptionsSelectAction(

    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismiss: (OptionType?) -> Unit
) : (OptionType) -> Unit {
    override fun invoke(optionType: OptionType) {
        // The handler runs after the hide job ends, even if it was cancelled, and checks
        // visibility at that point.
        scope.launch {
            hideBravevelOptionsSheetOnSelect(sheetState)
        }.invokeOnCompletion(
            BravevelOptionsCompletionHandler(sheetState, onDismiss, optionType)
        )
    }
}

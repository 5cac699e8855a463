/*
 * Hides the sheet after a selection; the body matches hideBravevelOptionsSheet.
 */
package org.bravevel.scanner.ui.custom

import androidx.compose.material3.SheetState

internal suspend fun hideBravevelOptionsSheetOnSelect(sheetState: SheetState) {
    sheetState.hide()
}

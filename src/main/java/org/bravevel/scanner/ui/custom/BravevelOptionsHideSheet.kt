/*
 * Suspends while the given sheet state animates to hidden.
 */
package org.bravevel.scanner.ui.custom

import androidx.compose.material3.SheetState

internal suspend fun hideBravevelOptionsSheet(sheetState: SheetState) {
    sheetState.hide()
}

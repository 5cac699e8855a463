package org.bravevel.scanner.ui.screens.bottomnav.document

import androidx.compose.foundation.lazy.LazyListState
import org.bravevel.scanner.models.DisplayableDocumentWithDigitizedPages

// Scrolls to the next page, wrapping around to the first page.
internal suspend fun scrollToNextItem(
    closestItemIndex: Int,
    data: DisplayableDocumentWithDigitizedPages?,
    listState: LazyListState
) {
    var nextIndex = closestItemIndex + 1
    // Stepping forward past the last page wraps around. With three image paths, index 2 gives 3,
    // which becomes 0.
    if (nextIndex >= (data?.document?.imagePaths?.size ?: 0)) {
        nextIndex = 0
    }
    listState.animateScrollToItem(nextIndex)
}

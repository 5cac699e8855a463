package org.bravevel.scanner.ui.screens.bottomnav.document

import androidx.compose.foundation.lazy.LazyListState
import org.bravevel.scanner.models.DisplayableDocumentWithDigitizedPages

// Scrolls to the previous page, wrapping around to the last page.
internal suspend fun scrollToPreviousItem(
    closestItemIndex: Int,
    data: DisplayableDocumentWithDigitizedPages?,
    listState: LazyListState
) {
    var previousIndex = closestItemIndex - 1
    // Stepping back from the first page wraps around. With three image paths, index 0 becomes 2.
    if (previousIndex < 0) {
        previousIndex = (data?.document?.imagePaths?.size ?: 0) - 1
    }
    listState.animateScrollToItem(previousIndex)
}

package org.bravevel.scanner.ui.screens.editor

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.CoroutineScope

// Class: ScrollToCurrentPage — scrolls the list to the current page.
internal class ScrollToCurrentPage(
    private val listState: LazyListState,
    private val currentIndex: Int
) {
    /**
     * Suspends until the scroll animation finishes; cancelling the calling coroutine stops the
     * scroll partway.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        listState.animateScrollToItem(currentIndex)
    }
}

/*
 * Suspends while jumping the list straight to its first item, without animation.
 */
package org.bravevel.scanner.ui.screens.bottomnav.files

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollToFirstItem(state: LazyListState) = state.scrollToItem(0)

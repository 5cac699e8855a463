/*
 * Restores a lazy list's scroll position after it leaves and re-enters composition, saving the
 * position to an in-memory map on dispose.
 */
package org.bravevel.scanner.ui.util

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.saveable.rememberSaveable

internal val saveMap = mutableMapOf<String, KeyParams>()

@Composable
fun rememberForeverLazyListState(
    key: String,
    params: String = "",
    initialFirstVisibleItemIndex: Int = 0,
    initialFirstVisibleItemScrollOffset: Int = 0
): LazyListState {
    // The position stored in saveMap is reused only when it was saved with the same params.
    val scrollState = rememberSaveable(saver = LazyListState.Saver) {
        // Runs only when rememberSaveable has no restored state, so saved instance state takes
        // precedence over saveMap.
        var keyParams = saveMap[key]
        if (keyParams?.params != params) keyParams = null
        LazyListState(
            keyParams?.index ?: initialFirstVisibleItemIndex,
            keyParams?.scrollOffset ?: initialFirstVisibleItemScrollOffset
        )
    }
    DisposableEffect(Unit) {
        onDispose {
            val index = scrollState.firstVisibleItemIndex
            val offset = scrollState.firstVisibleItemScrollOffset
            // Overwrites any earlier entry for this key and records the params used now.
            saveMap[key] = KeyParams(params, index, offset)
        }
    }
    return scrollState
}

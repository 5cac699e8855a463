package org.bravevel.scanner.ui.custom

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalView

/**
 * Keeps the screen awake while the calling composable is in composition.
 */
@Composable
fun KeepScreenOn() {
    val currentView = LocalView.current
    DisposableEffect(currentView) {
        currentView.keepScreenOn = true
        KeepScreenOnDisposable(currentView)
    }
}

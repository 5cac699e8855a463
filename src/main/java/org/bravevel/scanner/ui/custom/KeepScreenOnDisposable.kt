/*
 * When Compose disposes the effect that returned this result, it sets keepScreenOn to false on the
 * view it holds.
 */
package org.bravevel.scanner.ui.custom

import android.view.View
import androidx.compose.runtime.DisposableEffectResult

internal class KeepScreenOnDisposable(private val currentView: View) : DisposableEffectResult {
    override fun dispose() {
        currentView.keepScreenOn = false
    }
}

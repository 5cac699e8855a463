/*
 * Holds the splash screen as a reusable composable lambda value.
 */
package org.bravevel.scanner.ui.screens.onboarding

import androidx.compose.runtime.Composable

internal object SplashFragmentContent {
    val splashScreen: @Composable () -> Unit = {
        SplashScreen()
    }
}

package org.bravevel.scanner.ui.screens.onboarding

import androidx.compose.runtime.Composable

internal object `ComposableSingletonsSplashFragmentKt` {
    /**
     * Kept as one val in an object, so every use shares this lambda.
     */
    val `lambda-1`: @Composable () -> Unit = {
        SplashScreen()
    }
}

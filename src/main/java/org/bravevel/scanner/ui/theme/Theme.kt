/*
 * Wraps app content in MaterialTheme with a fixed light scheme and BravevelTypography. When it
 * runs inside a real Activity, it also recolors the window's status bar to the scheme's primary
 * Green.
 */
package org.bravevel.scanner.ui.theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Only primary, secondary, tertiary and their on-colors are set; every other role keeps the
 * Material3 light defaults.
 */
private val LightColorScheme = lightColorScheme(
    primary = Green,
    onPrimary = White,
    secondary = LightGreen,
    onSecondary = White,
    tertiary = Orange,
    onTertiary = White
)

@Composable
fun ScannerTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    @Suppress("UNUSED_PARAMETER") dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    val view = LocalView.current
    // Layout previews run in edit mode without a real Activity window, so the status bar work is
    // skipped there.
    if (!view.isInEditMode) {
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = LightColorScheme.primary.toArgb()
            // The bar always stays dark Green, so its icons stay light in both themes.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = false
        }
    }

    // The light scheme is always used, whatever darkTheme is.
    MaterialTheme(
        colorScheme = LightColorScheme,
        typography = BravevelTypography,
        content = content
    )
}

/*
 * Fixed ARGB colors for the Compose theme. The top byte is alpha, so the number suffixes roughly
 * give opacity; for example, Green40 uses 0x66 = 102/255 = 40%.
 */
package org.bravevel.scanner.ui.theme

import androidx.compose.ui.graphics.Color

val Green = Color(0xFF003F24)

val Green40 = Color(0x66003F24)

val Green50 = Color(0x80003F24)

val Orange = Color(0xFFFFB03E)

val Orange50 = Color(0x80FFB03E)

val LightGreen = Color(0xFF77DD77)

val LightGreen15 = Color(0x2677DD77)

val OffWhite = Color(0xFFFBF5F0)

val White = Color(0xFFFFFFFF)

val Red = Color(0xFFCE0000)

val WhiteTransparent = Color(0x77FFFFFF)

val White90 = Color(0xE6FFFFFF)

val White80 = Color(0xCCFFFFFF)

val White20 = Color(0x33FFFFFF)

val Black20 = Color(0x33000000)

val Gray = Color(0xFFEDEDED)

val HeavyMetal = Color(0xFF1D1D1B)

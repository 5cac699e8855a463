package org.bravevel.scanner.ui.theme

/**
 * The lower-case and capitalised names the screens use for the colours, typography and fonts
 * declared in Color.kt and Type.kt. Kept in their own file, since a property `green` beside
 * `Green` would clash on the JVM (both compile to getGreen()).
 */
val green = Green
val orange = Orange
val lightGreen = LightGreen
val offWhite = OffWhite
val white = White
val red = Red
val whiteTransparent = WhiteTransparent
val white90 = White90
val white20 = White20
val heavyMetal = HeavyMetal
val bravevelTypography = BravevelTypography
val Manrope = manrope
val Recoleta = recoleta

/*
 * Shared dp spacing and corner-radius constants for Compose layouts. The space names rise from
 * spaceXXXSmall at 2.dp to spaceXXXLarge at 88.dp.
 */
package org.bravevel.scanner.ui.theme

import androidx.compose.ui.unit.dp

val spaceXXXSmall = 2.dp

val spaceXXSmall = 4.dp

val spaceSmall = 8.dp

val spaceSmallMedium = 10.dp

val spaceSmallPlus = 12.dp

val spaceMedium = 16.dp

val spaceMediumPlus = 20.dp

val spaceLarge = 24.dp

val spaceXlarge = 32.dp

val spaceXlargePlus = 38.dp

val spaceXmLarge = 48.dp

val spaceXXLarge = 64.dp

val spaceXXXLarge = 88.dp

val mediumRoundCorners = 12.dp

val ovalRoundCorners = 64.dp

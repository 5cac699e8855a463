/*
 * Bundles optional scanner diagnostics, and each field defaults to null when no reading exists.
 */
package org.bravevel.scanner.ui.screens.bottomnav.scanner.scannerviews

data class DebugInformation(
    val lastBlurryScore: Double? = null,
    val blurPasses: Boolean? = null,
    val ambientBrightness: String? = null,
    val accelerometer: String? = null
)

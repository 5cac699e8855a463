/*
 * Callback pair that delivers scan state changes and diagnostic readings separately.
 */
package org.bravevel.scanner.ui.screens.bottomnav.scanner.scannerviews

interface ScanStatusListener {
    fun onScanStatus(scanStatus: ScanStatus)

    fun debugInformationUpdated(debugInformation: DebugInformation)
}

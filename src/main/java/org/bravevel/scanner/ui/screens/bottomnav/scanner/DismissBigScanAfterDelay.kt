/*
 * Waits one second, then calls bigScanDismissed; cancelling during the wait skips the call.
 */
package org.bravevel.scanner.ui.screens.bottomnav.scanner

import kotlinx.coroutines.delay

internal suspend fun dismissBigScanAfterDelay(scannerViewModel: ScannerViewModel) {
    delay(1_000)
    scannerViewModel.bigScanDismissed()
}

/*
 * Close handler that notifies ScannerViewModel through onClosedPreview and then clears the shared
 * showScanPreview flag.
 */
package org.bravevel.scanner.ui.screens.bottomnav.scanner

import androidx.compose.runtime.MutableState

private class ScanPreviewClosedAction(
    private val scannerViewModel: ScannerViewModel,
    private val showScanPreview: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        scannerViewModel.onClosedPreview()
        showScanPreview.value = false
    }
}

/*
 * Produces the AnimatedContent body for the scan preview, keyed on a Boolean target state. The
 * small preview's callbacks report to ScannerViewModel and flip the shared showScanPreview and
 * showDeleteAllDialog flags, so whoever owns those states decides what appears next.
 */
package org.bravevel.scanner.ui.screens.bottomnav.scanner

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Content of the scan preview: the big preview when shown, otherwise the small one with its actions.
private fun ScanPreviewAnimatedContent(
    bitmap: Bitmap,
    scannerViewModel: ScannerViewModel,
    onNavigateToEditorScreen: () -> Unit,
    showScanPreview: MutableState<Boolean>,
    showDeleteAllDialog: MutableState<Boolean>,
): @Composable AnimatedContentScope.(Boolean) -> Unit = { showPreview ->
    if (showPreview) {
        // When the target state is true, only the bitmap is shown, with no actions attached.
        BigScanPreview(
            bitmap = bitmap,
        )
    } else {
        // scanCount is read from the view model each time this content recomposes.
        SmallScanPreview(
            bitmap = bitmap,
            scanCount = scannerViewModel.getScanCount(),
            onClick = {
                showScanPreview.value = true
                scannerViewModel.onScanPreviewTapped()
            },
            onDeleteClick = {
                scannerViewModel.deleteLastScan()
            },
            onShowDeleteAlDialog = {
                scannerViewModel.onDeleteAllShown()
                showDeleteAllDialog.value = true
            },
            onNavigateToEditorScreen = { onNavigateToEditorScreen() },
        )
    }
}

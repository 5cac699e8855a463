/*
 * Draws a progress indicator centered in the full screen and passes the retry flag and callback to
 * RetryDialog.
 */
package org.bravevel.scanner.ui.screens.bottomnav.profile.nav

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.bravevel.scanner.ui.custom.RetryDialog

@Composable
fun ProfileLoadingScreen(
    state: ProfileLoadingViewModel.State? = null,
    onTappedRetry: (() -> Unit)? = null
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(strokeWidth = 4.dp)
    }

    // A null state, as before the LiveData has a value, counts as no retry, so only the spinner is
    // active.
    RetryDialog(
        isActive = state?.retry ?: false,
        onTappedRetry = onTappedRetry
    )
}

/*
 * Renders a stateless screen from the no_permission strings. A title, a body and an underlined
 * settings text are stacked from the top, and an orange allow button is pushed to the bottom edge.
 * Taps are only passed on: the settings text calls onTappedSettings and the button calls
 * onTappedAllow, and the caller decides what follows.
 */
package org.bravevel.scanner.ui.screens.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.bravevel.scanner.R
import org.bravevel.scanner.ui.compose_extensions.nonScaledSp
import org.bravevel.scanner.ui.theme.BravevelTypography
import org.bravevel.scanner.ui.theme.Green
import org.bravevel.scanner.ui.theme.OffWhite
import org.bravevel.scanner.ui.theme.Orange

/**
 * Laid out like the privacy screen: a title and a body, the settings link, and the allow button at
 * the bottom.
 */
@Composable
fun NoPermissionScreen(
    onTappedAllow: () -> Unit,
    onTappedSettings: () -> Unit,
) {
    // background comes before padding, so OffWhite fills the whole screen, including the margins
    // and the area behind the system bars. systemBarsPadding then keeps the content clear of those
    // bars.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(OffWhite)
            .padding(horizontal = 36.dp)
            .systemBarsPadding()
    ) {
        Spacer(modifier = Modifier.height(36.dp))
        // The explicit fontSize, passed through nonScaledSp, takes precedence over the size in
        // titleLarge; the other text attributes still come from the style.
        Text(
            text = stringResource(R.string.no_permission_title),
            color = Green,
            fontSize = 24.sp.nonScaledSp,
            style = BravevelTypography.titleLarge
        )
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = stringResource(R.string.no_permission_body),
            color = Green,
            style = BravevelTypography.bodySmall
        )
        Spacer(modifier = Modifier.height(10.dp))
        // Only this text takes taps, and its touch area is just the text's own bounds.
        Text(
            text = stringResource(R.string.no_permission_settings),
            modifier = Modifier.clickable { onTappedSettings() },
            color = Green,
            textDecoration = TextDecoration.Underline,
            style = BravevelTypography.labelMedium
        )
        // This weighted spacer takes all the height the other children leave, which pins the
        // button to the bottom. When the content already fills the screen, it gets nothing.
        Spacer(modifier = Modifier.weight(1f))
        Button(
            onClick = onTappedAllow,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 36.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Orange)
        ) {
            Text(stringResource(R.string.no_permission_button), style = BravevelTypography.bodyLarge)
        }
    }
}

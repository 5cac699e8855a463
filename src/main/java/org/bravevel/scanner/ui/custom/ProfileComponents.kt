/*
 * Provides reusable profile-screen pieces that are styled in the white, green and orange theme
 * colours. The loader and the retry dialog each return at once and draw nothing when their flag is
 * false. Callers can place them unconditionally and drive them from state. The dialog's button is
 * the BravevelButton from this same package.
 */
package org.bravevel.scanner.ui.custom

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import org.bravevel.scanner.R
import org.bravevel.scanner.extentions.noRippleClickable
import org.bravevel.scanner.ui.compose_extensions.nonScaledSp
import org.bravevel.scanner.ui.theme.Black20
import org.bravevel.scanner.ui.theme.bravevelTypography
import org.bravevel.scanner.ui.theme.green
import org.bravevel.scanner.ui.theme.orange
import org.bravevel.scanner.ui.theme.white

/**
 * White row of the profile menu: a title, an optional trailing slot and a tap action.
 */
@Composable
fun BravevelProfileButton(
    title: String,
    trailing: (@Composable () -> Unit)? = null,
    onClick: () -> Unit = BravevelProfileButtonClickNoOp
) {
    // The click modifier comes before the padding, so the whole rounded row, including its 20 dp
    // inset, responds to a tap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(white, shape = RoundedCornerShape(20.dp))
            .noRippleClickable { onClick() }
            .padding(20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the title take the width left over by the trailing slot, which pushes
        // that slot to the right edge. When trailing is null, the title fills the row.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = green,
            fontSize = 16.sp.nonScaledSp,
            style = bravevelTypography.bodySmall
        )
        trailing?.invoke()
    }
}

/**
 * Spinner over a dimmed screen while isLoading; nothing otherwise. It takes the taps meant for
 * what lies beneath.
 */
@Composable
fun FullscreenLoader(isLoading: Boolean) {
    if (!isLoading) return
    // fillMaxSize covers only the space the parent gives it. To dim and block the whole screen,
    // the loader must sit in a parent that spans it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Black20)
            .noRippleClickable { },
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = orange, strokeWidth = 4.dp)
    }
}

/**
 * While isActive, a dialog that only closes through its retry button, which calls onTappedRetry.
 */
@Composable
fun RetryDialog(isActive: Boolean, onTappedRetry: (() -> Unit)?) {
    if (!isActive) return
    // The empty onDismissRequest ignores back presses and taps outside. Pressing retry only calls
    // onTappedRetry, and the dialog goes away only when the caller passes isActive as false.
    Dialog(onDismissRequest = { }) {
        Column(
            modifier = Modifier
                .background(white, RoundedCornerShape(30.dp))
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(20.dp))
            Text(
                stringResource(R.string.retry_dialog_title),
                color = green,
                fontSize = 24.sp.nonScaledSp,
                textAlign = TextAlign.Center,
                style = bravevelTypography.titleLarge
            )
            Spacer(Modifier.height(20.dp))
            Text(
                stringResource(R.string.retry_dialog_description),
                color = green,
                fontSize = 15.sp.nonScaledSp,
                textAlign = TextAlign.Center,
                style = bravevelTypography.labelMedium
            )
            Spacer(Modifier.height(40.dp))
            // When onTappedRetry is null, the button still shows and a tap on it does nothing.
            BravevelButton(
                stringResource(R.string.retry_dialog_button),
                Modifier.fillMaxWidth(),
                onClick = { onTappedRetry?.invoke() }
            )
        }
    }
}

/*
 * Draws the signed-out profile screen: an app icon and title centered in the upper space, then
 * login, create-account and privacy-policy buttons at the bottom. Every action is an optional
 * callback run through ?.invoke, so a null handler leaves its button doing nothing. A fullscreen
 * loader fades in over the content while urlsState equals Loading. A retry dialog opens when
 * loginState is an Error whose shouldRetry is true.
 */
package org.bravevel.scanner.ui.screens.bottomnav.profile.empty

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.bravevel.scanner.R
import org.bravevel.scanner.ui.compose_extensions.getNonScaledSp
import org.bravevel.scanner.ui.custom.FullscreenLoader
import org.bravevel.scanner.ui.custom.RetryDialog
import org.bravevel.scanner.ui.theme.bravevelTypography
import org.bravevel.scanner.ui.theme.green
import org.bravevel.scanner.ui.theme.offWhite
import org.bravevel.scanner.ui.theme.orange

/**
 * Every parameter has a default, so the screen composes with no arguments. urlsState defaults to
 * Idle, which keeps the loader hidden. loginState defaults to null, which the safe cast below
 * turns into a closed dialog.
 */
@Composable
fun ProfileEmptyScreen(
    state: ProfileEmptyViewModel.State? = ProfileEmptyViewModel.State(null, "1.0 (16)"),
    urlsState: ProfileEmptyViewModel.DataLoadingState? = ProfileEmptyViewModel.DataLoadingState.Idle,
    loginState: ProfileEmptyViewModel.DataLoadingState? = null,
    onTappedLogin: (() -> Unit)? = null,
    onTappedCreateAccount: (() -> Unit)? = null,
    onTappedPrivacyPolicy: (() -> Unit)? = null,
    onTappedRetryLogin: (() -> Unit)? = null
) {
    // Box stacks its children, so the loader, composed after the Column, draws on top of the
    // buttons.
    Box(modifier = Modifier
        .background(offWhite)
        .fillMaxSize()) {
        Column(
            modifier = Modifier.padding(36.dp)
        ) {
            // This spacer and the one after the title both take weight 1f, so they split the
            // leftover height equally; with 300dp spare, each gets 150dp and the icon block sits
            // centered above the buttons.
            Spacer(modifier = Modifier.weight(1f))

            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = R.drawable.bravevel_icon),
                    contentDescription = null
                )

                Spacer(modifier = Modifier.height(40.dp))

                // The explicit fontSize takes precedence over the size carried by titleLarge; the
                // rest of that style still applies.
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = getNonScaledSp(24.sp),
                    text = stringResource(id = R.string.login_title),
                    color = green,
                    style = bravevelTypography.titleLarge,
                    textAlign = TextAlign.Center
                )
            }

            Spacer(modifier = Modifier.weight(1f))

            // Only this button has a fixed 64dp height and a filled orange container, which sets
            // it apart as the main action.
            Button(
                onClick = { onTappedLogin?.invoke() },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp)
                    .height(64.dp),
                colors = ButtonDefaults.buttonColors(containerColor = orange),
                content = ProfileEmptyScreenButtonLabels.login
            )

            // A transparent container with a colored content color makes this and the next button
            // render like text links.
            Button(
                onClick = { onTappedCreateAccount?.invoke() },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent,
                    contentColor = orange
                ),
                content = ProfileEmptyScreenButtonLabels.createAccount
            )

            Button(
                onClick = { onTappedPrivacyPolicy?.invoke() },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent,
                    contentColor = green
                ),
                content = ProfileEmptyScreenButtonLabels.privacyPolicyLink
            )
        }

        // Only Loading shows the loader; Idle, Error and null all hide it.
        androidx.compose.animation.AnimatedVisibility(
            visible = urlsState == ProfileEmptyViewModel.DataLoadingState.Loading,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // While the fade-out runs after loading ends, this recomposes with false, so
            // FullscreenLoader gets false even though it is still briefly on screen.
            FullscreenLoader(urlsState == ProfileEmptyViewModel.DataLoadingState.Loading)
        }
    }

    // Called outside the Box, so the dialog is composed whatever the URL loading state is;
    // it is active while the login failed with a retryable error.
    RetryDialog(
        (loginState as? ProfileEmptyViewModel.DataLoadingState.Error)?.shouldRetry == true
    ) {
        // With no retry handler, the dialog's action has no effect.
        onTappedRetryLogin?.invoke()
    }
}

/*
 * Builds the signed-in profile screen: a greeting, a subscription row, a column of navigation
 * buttons, sign-out and delete-account rows, and a privacy-policy link, with a fullscreen loader
 * layered on top. Values from `state` are read once per composition into local values that choose
 * the subscription heading, colour and optional end date. Every tap is passed to an optional
 * callback, so a null callback makes that control do nothing. The screen keeps no state of its own
 * beyond the scroll position.
 */
package org.bravevel.scanner.ui.screens.bottomnav.profile.active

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
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.bravevel.scanner.R
import org.bravevel.scanner.extentions.noRippleClickable
import org.bravevel.scanner.networking.models.response.PremiumInfo
import org.bravevel.scanner.networking.models.response.ProfileInfo
import org.bravevel.scanner.ui.compose_extensions.getNonScaledSp
import org.bravevel.scanner.ui.custom.BravevelProfileButton
import org.bravevel.scanner.ui.custom.FullscreenLoader
import org.bravevel.scanner.ui.screens.bottomnav.profile.empty.ProfileEmptyViewModel
import org.bravevel.scanner.ui.theme.Green
import org.bravevel.scanner.ui.theme.LightGreen
import org.bravevel.scanner.ui.theme.OffWhite
import org.bravevel.scanner.ui.theme.Orange
import org.bravevel.scanner.ui.theme.Red
import org.bravevel.scanner.ui.theme.White
import org.bravevel.scanner.ui.theme.bravevelTypography

/**
 * Any part of `state` may be null: a null state or profile gives an empty greeting name and the
 * inactive subscription heading in orange. The filled-in default `state` is what the preview at
 * the end renders, because the preview passes no arguments. `urlLoadingState` affects only the
 * loader overlay.
 */
@Composable
fun ProfileScreen(
    state: ProfileViewModel.State? = ProfileViewModel.State(
        ProfileInfo(
            1,
            "dummy@shop.example",
            "Test",
            null,
            null,
            null,
            PremiumInfo(
                "25-10-2025",
                "admin",
            ),
        ),
        "1.0 (16)",
        false,
    ),
    urlLoadingState: ProfileEmptyViewModel.DataLoadingState? = null,
    onTappedSubscription: (() -> Unit)? = null,
    onTappedAccountOverview: (() -> Unit)? = null,
    onTappedOrders: (() -> Unit)? = null,
    onTappedAddressBook: (() -> Unit)? = null,
    onTappedAccountData: (() -> Unit)? = null,
    onTappedFeedBack: (() -> Unit)? = null,
    onTappedLogout: (() -> Unit)? = null,
    onTappedPrivacyPolicy: (() -> Unit)? = null,
    onTappedDeleteAccount: (() -> Unit)? = null,
) {
    // The Column and the FullscreenLoader are both children of this Box, and the loader comes
    // second, so it is drawn over the profile content.
    Box(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .background(color = OffWhite)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The 36dp padding is applied outside the system-bar insets, so the content is inset by
        // both amounts.
        Column(
            modifier = Modifier.padding(36.dp).systemBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The elvis fallback passes an empty string into the formatted resource whenever the
            // state, the profile or the first name is null.
            Text(
                text = stringResource(R.string.hi_user, state?.profile?.firstname ?: ""),
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 14.dp, end = 0.dp, bottom = 8.dp),
                color = Green,
                fontSize = 36.sp.getNonScaledSp(),
                textAlign = TextAlign.Center,
                style = bravevelTypography.titleLarge,
            )

            Spacer(modifier = Modifier.height(16.dp))

            // ---------------- BRAVEVEL PLUS ----------------

            val mPremiumMethod = state?.profile?.premium?.premiumMethod
            // Keeps only the text before the first "T", so "abcTdef" becomes "abc", while a value
            // with no "T" is kept whole. Split always returns at least one element for a non-null
            // string, so this is null only when some link in the chain up to `validTill` is null.
            val parsedValidTill = state?.profile?.premium?.validTill?.split("T")?.firstOrNull()
            // The heading depends only on whether a premium method exists. It does not check the
            // end date, so a profile with a premium method reads as active whatever `validTill`
            // holds.
            val bravevelPlusHeading = when (mPremiumMethod) {
                null -> stringResource(R.string.profile_bravevel_plus_inactive)
                else -> {
                    stringResource(R.string.profile_bravevel_plus_active)
                }
            }
            // Both conditions must hold: the method must have `showsUntil` set (the `== true` also
            // treats a null method as false), and a date must have been parsed. If either fails,
            // the end-date line is left out.
            val addUntil = mPremiumMethod?.showsUntil == true && parsedValidTill != null

            // Uses the same null test as the heading, so the colour and the active or inactive
            // wording always agree.
            val subscriptionTextColor = when (mPremiumMethod) {
                null -> Orange
                else -> LightGreen
            }

            // Passed to BravevelProfileButton as a slot, so its string lookups run when the button
            // composes the slot.
            val bravevelPlus: @Composable () -> Unit = {
                if (addUntil) {
                    // With an end date, the heading and the date are stacked and right-aligned as
                    // the button's trailing content.
                    Column(horizontalAlignment = Alignment.End) {
                        Text(
                            text = bravevelPlusHeading,
                            color = subscriptionTextColor,
                            fontSize = 16.sp.getNonScaledSp(),
                            style = bravevelTypography.bodySmall.copy(fontWeight = FontWeight.Bold)
                        )
                        // The `?: ""` only satisfies the nullable type: this branch runs only when
                        // `addUntil` is true, which already means `parsedValidTill` is not null.
                        Text(
                            text = stringResource(R.string.subscription_active_until, parsedValidTill ?: ""),
                            color = subscriptionTextColor,
                            fontSize = 12.sp.getNonScaledSp(),
                            style = bravevelTypography.bodySmall
                        )
                    }
                } else {
                    // Without an end date, the trailing content is just the bold heading line.
                    Text(
                        text = bravevelPlusHeading,
                        color = subscriptionTextColor,
                        fontSize = 16.sp.getNonScaledSp(),
                        style = bravevelTypography.bodySmall.copy(fontWeight = FontWeight.Bold)
                    )
                }
            }

            // Only this button receives a trailing slot. The buttons below pass just a label and a
            // tap action.
            BravevelProfileButton(stringResource(R.string.profile_bravevel_plus), bravevelPlus) {
                onTappedSubscription?.invoke()
            }
            Spacer(modifier = Modifier.height(8.dp))

            // Each navigation button forwards its tap through a safe call, so a null callback
            // leaves the button inert rather than failing.
            BravevelProfileButton(stringResource(R.string.profile_account_overview)) {
                onTappedAccountOverview?.invoke()
            }
            Spacer(modifier = Modifier.height(8.dp))

            BravevelProfileButton(stringResource(R.string.profile_my_orders)) {
                onTappedOrders?.invoke()
            }
            Spacer(modifier = Modifier.height(8.dp))

            BravevelProfileButton(stringResource(R.string.profile_directory)) {
                onTappedAddressBook?.invoke()
            }
            Spacer(modifier = Modifier.height(8.dp))

            BravevelProfileButton(stringResource(R.string.profile_account)) {
                onTappedAccountData?.invoke()
            }
            Spacer(modifier = Modifier.height(8.dp))

            BravevelProfileButton(stringResource(R.string.profile_feedback)) {
                onTappedFeedBack?.invoke()
            }
            Spacer(modifier = Modifier.height(8.dp))

//            ---------------- LOGOUT ----------------

            Row(
                modifier = Modifier.fillMaxWidth().background(White, shape = RoundedCornerShape(20.dp)).padding(20.dp)
                    .noRippleClickable { onTappedLogout?.invoke() },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {

                // The sign-out row is clicked through `noRippleClickable`, so unlike the buttons
                // above it gives no ripple feedback when tapped.
                Text(
                    text = stringResource(R.string.profile_sign_out),
                    color = Green,
                    fontSize = 16.sp.getNonScaledSp(),
                    style = bravevelTypography.bodySmall,
                )
            }

            Spacer(modifier = Modifier.height(8.dp))

//            ---------------- DELETE ACCOUNT ----------------

            Row(
                modifier = Modifier.fillMaxWidth().background(White, shape = RoundedCornerShape(20.dp)).padding(20.dp)
                    .noRippleClickable { onTappedDeleteAccount?.invoke() },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // This row has the same shape as sign-out, but its text is drawn in Red rather
                // than Green.
                Text(
                    text = stringResource(R.string.profile_delete_account),
                    color = Red,
                    fontSize = 16.sp.getNonScaledSp(),
                    style = bravevelTypography.bodySmall
                )
            }

            Spacer(modifier = Modifier.height(30.dp))

            // The link's modifier fills the full width, so the clickable area spans the whole row
            // and not just the underlined text.
            Text(
                text = stringResource(R.string.privacy_policy),
                modifier = Modifier.fillMaxWidth().noRippleClickable { onTappedPrivacyPolicy?.invoke() },
                color = Green,
                fontSize = 16.sp.getNonScaledSp(),
                textAlign = TextAlign.Center,
                style = bravevelTypography.bodySmall.copy(fontWeight = FontWeight.ExtraBold, textDecoration = TextDecoration.Underline),
            )
        }
        // The loader receives true only when the state equals `Loading`. A null state or any other
        // state passes false.
        FullscreenLoader(urlLoadingState == ProfileEmptyViewModel.DataLoadingState.Loading)
    }
}

@Preview
@Composable
private fun Preview() {
    // Renders with every default: the sample profile, a null loading state and no callbacks, so
    // the loader flag is false and taps do nothing.
    ProfileScreen()
}

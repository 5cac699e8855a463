/*
 * Draws the subscription screen purely from its arguments: the view model's product list, the
 * selected product id, the purchase state and the profile state. Every tap is passed out through a
 * callback. Products become a row of SubscriptionItem cards, each compared with the monthly
 * product, and the profile decides between the login and buy buttons. A loader overlays the
 * content while anything loads, and the retry dialog sits outside the Box. The caller keeps the
 * selection as a productId string, so a card is selected only when its id equals
 * selectedSubscription.
 */
package org.bravevel.scanner.ui.screens.subscribe

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.verticalScroll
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
import org.bravevel.scanner.billing.InAppProduct
import org.bravevel.scanner.extentions.noRippleClickable
import org.bravevel.scanner.ui.compose_extensions.nonScaledSp
import org.bravevel.scanner.ui.custom.FullscreenLoader
import org.bravevel.scanner.ui.custom.RetryDialog
import org.bravevel.scanner.ui.custom.SubscriptionItem
import org.bravevel.scanner.ui.screens.bottomnav.profile.empty.ProfileEmptyViewModel
import org.bravevel.scanner.ui.theme.BravevelTypography
import org.bravevel.scanner.ui.theme.Green
import org.bravevel.scanner.ui.theme.OffWhite
import org.bravevel.scanner.ui.theme.Orange
import org.bravevel.scanner.ui.theme.White

/**
 * The subscriptions on offer, side by side, with a buy button; while nobody is signed in the
 * button logs in instead. Discounts are measured against the monthly subscription.
 */
@Composable
fun SubscriptionScreen(
    state: SubscriptionViewModel.State?,
    selectedSubscription: String?,
    purchaseState: SubscriptionViewModel.PurchaseNetworkState?,
    profileEmptyState: ProfileEmptyViewModel.State?,
    onSelectSubscription: (String) -> Unit,
    onSubmitClick: () -> Unit,
    onLoginClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    onTermsOfServiceClick: () -> Unit,
    onReloadSubscriptions: () -> Unit,
    back: () -> Unit,
) {
    // A null state and a null product list both become an empty list, so the row is empty and the
    // screen still lays out.
    val products = state?.products.orEmpty()
    // This is null when the monthly product is absent, and then every card gets compareAgainst =
    // null.
    val monthly = products.find { it.productId == InAppProduct.MonthlySubscription.productId }

    Box(modifier = Modifier.fillMaxSize().background(OffWhite)) {
        // verticalScroll comes after both paddings, so the margins and bar insets stay outside the
        // scrolled content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .padding(horizontal = 36.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // align(Start) overrides the column's centring for the close icon only. The icon has
            // no content description, and its tap calls back without a ripple.
            Image(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(vertical = 16.dp)
                    .noRippleClickable { back() }
            )
            Text(
                text = stringResource(R.string.payment_screen_title),
                modifier = Modifier.fillMaxWidth(),
                color = Green,
                fontSize = 36.sp.nonScaledSp,
                textAlign = TextAlign.Center,
                style = BravevelTypography.titleLarge
            )
            Spacer(modifier = Modifier.height(24.dp))
            // spacedBy puts 8dp only between neighbouring cards, so three products give two gaps.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                products.forEach { details ->
                    val product = InAppProduct.get(details.productId)
                    // Cards follow the order of the product list. isMostPopular holds only for the
                    // yearly product, and a null selectedSubscription matches no card.
                    SubscriptionItem(
                        productDetails = details,
                        compareAgainst = monthly,
                        product = product,
                        isMostPopular = product == InAppProduct.YearlySubscription,
                        isSelected = details.productId == selectedSubscription,
                        didSelect = { onSelectSubscription(details.productId) }
                    )
                }
            }
            Spacer(modifier = Modifier.height(32.dp))
            // The login button shows whenever there is no profile, and that includes a null
            // profileEmptyState. So it also appears while the profile state is still unknown.
            if (profileEmptyState?.profile == null) {
                Button(
                    onClick = onLoginClick,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = Orange)
                ) {
                    Text(
                        stringResource(R.string.login),
                        Modifier.padding(top = 8.dp, bottom = 8.dp),
                        White,
                        fontSize = 18.sp.nonScaledSp
                    )
                }
            } else {
                // A signed-in user gets the buy button, whose label is the shared buy lambda.
                Button(
                    onClick = onSubmitClick,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = Orange),
                    content = SubscriptionScreenButtonLabels.buy
                )
            }
            // The two link buttons have transparent containers, so only their underlined labels
            // show.
            Button(
                onClick = onPrivacyPolicyClick,
                colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                content = SubscriptionScreenButtonLabels.privacyPolicyLink
            )
            Button(
                onClick = onTermsOfServiceClick,
                colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                content = SubscriptionScreenButtonLabels.termsLink
            )
        }
        // state?.isLoading != false is true for a null state as well as for isLoading = true. For
        // example, before any state arrives, the loader already covers the screen. A Loading
        // purchase also shows it.
        FullscreenLoader(
            state?.isLoading != false || purchaseState == SubscriptionViewModel.PurchaseNetworkState.Loading
        )
    }

    // Offered only while no subscription could be loaded.
    RetryDialog(state?.error == true && products.isEmpty(), onReloadSubscriptions)
}

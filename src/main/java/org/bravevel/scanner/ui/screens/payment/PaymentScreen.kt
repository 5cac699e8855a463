/*
 * Builds a vertically scrolling payment screen in Jetpack Compose: a looping Lottie animation, a
 * title, a row of three payment options, a buy button, a restore-purchases button and a tappable
 * privacy-statement link. PaymentScreen holds no state of its own and lays the pieces out top to
 * bottom in one centred Column. The private LottieAnimation helper loads and plays the raw
 * animation resource. Only the privacy link acts on a tap, opening a URL through the captured
 * Android context.
 */
package org.bravevel.scanner.ui.screens.payment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import org.bravevel.scanner.R
import org.bravevel.scanner.extentions.noRippleClickable
import org.bravevel.scanner.extentions.openUrl
import org.bravevel.scanner.ui.compose_extensions.nonScaledSp
import org.bravevel.scanner.ui.custom.BravevelButton
import org.bravevel.scanner.ui.custom.BravevelPaymentRow
import org.bravevel.scanner.ui.theme.Green
import org.bravevel.scanner.ui.theme.OffWhite
import org.bravevel.scanner.ui.theme.Orange
import org.bravevel.scanner.ui.theme.BravevelTypography

@Composable
fun PaymentScreen() {
    // The context is read here, during composition, because the click lambda below is not
    // composable and so cannot call stringResource or read LocalContext itself.
    val context = LocalContext.current
    // Modifier order matters: the background is applied before the padding, so it fills the whole
    // area including the 36dp margin. The scroll sits inside that margin. The system-bar insets
    // are added inside the scrolling content.
    Column(
        modifier =
            Modifier
                .background(OffWhite)
                .padding(36.dp)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .systemBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // With no arguments this resolves to the private helper in this file, not to the library
        // LottieAnimation overload.
        LottieAnimation()
        Text(
            text = stringResource(id = R.string.payment_screen_title),
            modifier = Modifier.fillMaxWidth(),
            color = Green,
            fontSize = 36.sp.nonScaledSp,
            textAlign = TextAlign.Center,
            style = BravevelTypography.titleLarge,
        )
        Spacer(modifier = Modifier.height(60.dp))
        // The third option is the only one that sets isPopulair to true. How the options are drawn
        // is left to BravevelPaymentRow.
        BravevelPaymentRow(
            paymentOptions =
                listOf(
                    PaymentOption(
                        title = "xxx",
                        price = 19.99,
                        description = "xxx",
                    ),
                    PaymentOption(
                        title = "xxx",
                        price = 19.99,
                        description = "xxx",
                    ),
                    PaymentOption(
                        title = "xxx",
                        price = 19.99,
                        description = "xxx",
                        isPopulair = true,
                    ),
                ),
        )
        Spacer(modifier = Modifier.height(32.dp))
        BravevelButton(
            text = stringResource(id = R.string.payment_screen_buy),
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = Orange,
            onClick = { },
        )
        Spacer(modifier = Modifier.height(12.dp))
        // Same width as the buy button, but with a transparent background and orange content, so
        // it reads as the secondary action.
        BravevelButton(
            text = stringResource(id = R.string.payment_screen_restore_purchases),
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = Color.Transparent,
            contentColor = Orange,
            onClick = { },
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Tapping the text resolves the privacy URL from string resources and passes it to
        // openUrl. noRippleClickable is used, so the tap shows no ripple.
        Text(
            text = stringResource(id = R.string.payment_screen_privacy_statement),
            modifier =
                Modifier
                    .fillMaxWidth()
                    .noRippleClickable { openUrl(context, context.getString(R.string.bravevel_privacy_url)) },
            color = Green,
            fontSize = 16.sp.nonScaledSp,
            textDecoration = TextDecoration.Underline,
            textAlign = TextAlign.Center,
            style = BravevelTypography.bodySmall,
        )
    }
}

/**
 * Has the same name as the library composable. Since it takes no parameters, calls that pass a
 * composition still reach the library overload.
 */
@Composable
private fun LottieAnimation() {
    // The composition value may be null while the raw resource is loading, and the animation shows
    // nothing until it arrives.
    val composition by
        rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.premium_anim))

    // The required size keeps the animation at 180 by 320dp whatever the parent allows. Fit scales
    // it inside that box without cropping, and it loops forever.
    LottieAnimation(
        composition,
        modifier = Modifier.requiredHeight(180.dp).requiredWidth(320.dp).scale(1f, 1f),
        iterations = LottieConstants.IterateForever,
        contentScale = ContentScale.Fit,
    )
}

/**
 * Renders PaymentScreen in the IDE preview without the system bars.
 */
@Preview(showSystemUi = false)
@Composable
private fun Preview() {
    PaymentScreen()
}

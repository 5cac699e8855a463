/*
 * Renders one selectable subscription plan card: a plan length label, a large price with
 * superscript cents, a per-month price, a discount line and an optional "most popular" badge. The
 * large and per-month prices come from the first pricing phase of the first offer of
 * productDetails, while the reference price for the discount is read the same way from
 * compareAgainst, and both fall back to one default. The caller owns selection: the card draws a
 * border only when isSelected is true and reports taps through didSelect.
 */
package org.bravevel.scanner.ui.custom

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import com.android.billingclient.api.ProductDetails

import java.util.Locale

import kotlin.math.floor

import org.bravevel.scanner.R
import org.bravevel.scanner.billing.InAppProduct
import org.bravevel.scanner.extentions.noRippleClickable
import org.bravevel.scanner.ui.compose_extensions.getNonScaledSp
import org.bravevel.scanner.ui.theme.green
import org.bravevel.scanner.ui.theme.lightGreen
import org.bravevel.scanner.ui.theme.orange
import org.bravevel.scanner.ui.theme.white
import org.bravevel.scanner.ui.theme.manrope
import org.bravevel.scanner.ui.theme.recoleta

/**
 * Every parameter has a default, so a bare call uses YearlySubscription's months and the fallback
 * price for both products.
 */
@Composable
fun SubscriptionItem(productDetails: ProductDetails? = null,
                     compareAgainst: ProductDetails? = null,
                     product: InAppProduct? = InAppProduct.YearlySubscription,
                     isMostPopular: Boolean = true,
                     isSelected: Boolean = false,
                     didSelect: () -> Unit = { }) {
    val cornerRadius = 20.dp
    val itemWidth = 102.dp
    // When the badge is shown the top corners stay square, so the badge at the top-start meets a
    // straight edge; otherwise all four corners are rounded.
    val shape = if (isMostPopular) {
        RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = cornerRadius, bottomStart = cornerRadius)
    } else {
        RoundedCornerShape(cornerRadius)
    }
    // Price in micros, where 1,000,000 micros make one currency unit, so 1999000 becomes 19.99
    // below.
    val defaultValue = 1999000L
    // Only the first offer's first pricing phase is read, here and for comparisonPhase; an empty
    // or missing offer list, phase list or phase falls back to defaultValue.
    val priceMicros = compareAgainst?.subscriptionOfferDetails?.firstOrNull()
        ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceAmountMicros ?: defaultValue
    val price = priceMicros.toDouble() / 1_000_000
    // Uses the same months value as below, with 6 when product is null, so only a one-month
    // product gets the singular string.
    val monthsRes = if ((product?.months ?: 6) > 1) R.string.x_months else R.string.x_month
    val comparisonPhase = productDetails?.subscriptionOfferDetails?.firstOrNull()
        ?.pricingPhases?.pricingPhaseList?.firstOrNull()
    val comparisonRaw = comparisonPhase?.priceAmountMicros?.toDouble() ?: defaultValue.toDouble()
    val comparisonPrice = comparisonRaw / 1_000_000
    // floor keeps the whole units, so 59.99 gives 59.
    val integerPart = floor(comparisonPrice).toInt()
    // Cents are truncated, not rounded, so 1.999 shows as 1 and 99. They are taken from the whole
    // micros, since a float fraction such as 19.99 - 19 gives 0.98999… and would show 98.
    val decimalPart = (comparisonRaw.toLong() / 10_000 % 100).toInt()
    val months = product?.months ?: 6
    // Spreads this product's price over its months, so 59.99 over 6 months is about 9.9983 a
    // month.
    val monthlyPrice = comparisonPrice / months
    // Compares this product's monthly cost with the full price of compareAgainst and truncates
    // toward zero. For example, 9.9983 / 19.99 * 100 = 50.02, so the discount is 100 - 50 = 50.
    // With both prices at the default and 6 months, 3.33 / 19.99 gives 16, so the discount is 84.
    val discount = 100 - (monthlyPrice / price * 100).toInt()

    Box(
        modifier = Modifier
            .width(itemWidth)
            .wrapContentHeight()
            .noRippleClickable { didSelect() },
        contentAlignment = Alignment.TopStart
    ) {
        // The 16 dp top padding leaves room above the white card where the badge begins. The
        // border is added only when isSelected; otherwise an empty Modifier leaves the chain
        // unchanged.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .background(color = white, shape = shape)
                .clip(shape = shape)
                .then(
                    Modifier
                        .border(width = 3.dp, color = lightGreen, shape = shape)
                        .takeIf { isSelected } ?: Modifier
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = stringResource(monthsRes, months),
                modifier = Modifier,
                color = green,
                fontSize = 13.sp.getNonScaledSp(),
                fontWeight = FontWeight.Bold,
                fontFamily = manrope,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Whole units and cents are joined with a fixed comma whatever the locale. The cents
            // are set at 12 sp and raised as superscript against the 32 sp base, so 59.99 reads
            // "59," followed by a small "99".
            val cents = buildAnnotatedString {
                append("$integerPart,")
                withStyle(style = SpanStyle(fontSize = 12.sp.getNonScaledSp(), baselineShift = BaselineShift.Superscript)) {
                    append(decimalPart.toString())
                }
            }
            Text(
                text = cents,
                modifier = Modifier,
                color = green,
                fontSize = 32.sp.getNonScaledSp(),
                fontWeight = FontWeight.SemiBold,
                fontFamily = recoleta,
                textAlign = TextAlign.Center
            )
            // Unlike the large price, this value is rounded to two places in the device locale, so
            // 9.9983 becomes 10.00, or 10,00 where the locale uses a comma.
            val formattedIntegers = String.format(Locale.getDefault(), "%.2f", monthlyPrice)
            Text(
                text = stringResource(R.string.per_month_price, formattedIntegers),
                modifier = Modifier
                    .alpha(0.5F),
                color = green,
                fontSize = 12.sp.getNonScaledSp(),
                fontWeight = FontWeight.Bold,
                fontFamily = manrope,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Alpha 0 hides the discount for one-month plans but keeps its space, so those cards
            // stay as tall as the others.
            Text(
                text = stringResource(R.string.discount_percentage, discount.toString()),
                modifier = Modifier
                    .alpha(if (months == 1) 0F else 1F),
                color = orange,
                fontSize = 16.sp.getNonScaledSp(),
                fontWeight = FontWeight.Bold,
                fontFamily = manrope,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(10.dp))
        }
        // Declared after the Column inside the top-start aligned Box, so the badge overlays the
        // card's top-left corner. It fades in or out when isMostPopular changes.
        AnimatedVisibility(
            modifier = Modifier,
            visible = isMostPopular,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Text(
                modifier = Modifier
                    .background(color = green, shape = RoundedCornerShape(bottomEnd = 8.dp))
                    .zIndex(3f)
                    .padding(horizontal = 8.dp, vertical = 2.dp)
                ,
                text = stringResource(R.string.most_popular),
                fontWeight = FontWeight.Bold,
                fontFamily = manrope,
                color = white,
                textAlign = TextAlign.Center
            )
        }
    }
}

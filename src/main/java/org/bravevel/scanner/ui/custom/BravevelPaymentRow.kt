/*
 * Lays out one card per payment option in a full-width row; each card gets an equal share of the
 * width through weight(1f), with 8 dp between cards. Each card stacks a popularity label, the
 * title, the price and the description. The option's isSelected flag picks the frame colour, and
 * isPopulair decides whether the label can be seen. Every text size passes through getNonScaledSp.
 * An empty list gives an empty row that still fills the width.
 */
package org.bravevel.scanner.ui.custom

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.bravevel.scanner.R
import org.bravevel.scanner.ui.compose_extensions.getNonScaledSp
import org.bravevel.scanner.ui.screens.payment.PaymentOption
import org.bravevel.scanner.ui.theme.green
import org.bravevel.scanner.ui.theme.lightGreen
import org.bravevel.scanner.ui.theme.manrope
import org.bravevel.scanner.ui.theme.orange
import org.bravevel.scanner.ui.theme.recoleta
import org.bravevel.scanner.ui.theme.white

/**
 * The payment options side by side, in the style of SubscriptionItem: title, price with the cents
 * raised, description; a badge for the popular one and a light green frame for the selected one.
 */
@Composable
fun BravevelPaymentRow(paymentOptions: List<PaymentOption>) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        paymentOptions.forEach { option ->
            val shape = RoundedCornerShape(20.dp)
            // The border is always drawn and is transparent when the option is not selected, so
            // selection changes only its colour.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .background(white, shape)
                    .border(3.dp, if (option.isSelected) lightGreen else Color.Transparent, shape)
                    .padding(vertical = 16.dp, horizontal = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The label is hidden with alpha 0 rather than left out. It keeps its height, so
                // the titles and prices of all cards stay level whether or not an option is
                // popular.
                Text(
                    stringResource(R.string.most_popular),
                    modifier = Modifier.alpha(if (option.isPopulair) 1f else 0f),
                    color = orange,
                    fontSize = 12.sp.getNonScaledSp(),
                    fontWeight = FontWeight.Bold,
                    fontFamily = manrope
                )
                Text(
                    option.title,
                    color = green,
                    fontSize = 13.sp.getNonScaledSp(),
                    fontWeight = FontWeight.Bold,
                    fontFamily = manrope,
                    textAlign = TextAlign.Center
                )
                // The price is built in two spans: the whole part and a comma at 32 sp, then the
                // cents in a 12 sp superscript span.
                Text(
                    buildAnnotatedString {
                        // For example, priceBeforeDecimal "9" and priceAfterDecimal "99" give a
                        // large "9," with a small raised "99". The comma is always appended, so an
                        // empty cents string still shows "9,".
                        append("${option.priceBeforeDecimal},")
                        withStyle(SpanStyle(fontSize = 12.sp.getNonScaledSp(), baselineShift = BaselineShift.Superscript)) {
                            append(option.priceAfterDecimal)
                        }
                    },
                    color = green,
                    fontSize = 32.sp.getNonScaledSp(),
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = recoleta
                )
                // The description is drawn at half opacity of the same green, so it reads as
                // secondary to the title and price.
                Text(
                    option.description,
                    modifier = Modifier.alpha(0.5f),
                    color = green,
                    fontSize = 12.sp.getNonScaledSp(),
                    fontWeight = FontWeight.Bold,
                    fontFamily = manrope,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

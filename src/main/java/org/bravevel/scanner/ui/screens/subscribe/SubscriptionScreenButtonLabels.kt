package org.bravevel.scanner.ui.screens.subscribe

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.bravevel.scanner.R
import org.bravevel.scanner.ui.compose_extensions.getNonScaledSp
import org.bravevel.scanner.ui.theme.green
import org.bravevel.scanner.ui.theme.white

// Shared button contents of the subscription screen.
object SubscriptionScreenButtonLabels {

    // "Buy" button label
    internal val buy: @Composable (RowScope.() -> Unit) =
        { Text(stringResource(R.string.payment_screen_buy), Modifier.padding(top = 8.dp, bottom = 8.dp), white, fontSize = 18.sp.getNonScaledSp()) }

    // Privacy policy link label
    internal val privacyPolicyLink: @Composable (RowScope.() -> Unit) =
        { Text(stringResource(R.string.privacy_policy_link_text), Modifier.padding(top = 0.dp, bottom = 0.dp), green, fontSize = 16.sp.getNonScaledSp(), fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Center, style = TextStyle(textDecoration = TextDecoration.Underline)) }

    // Terms link label
    internal val termsLink: @Composable (RowScope.() -> Unit) =
        { Text(stringResource(R.string.payment_screen_terms), Modifier.padding(all = 0.dp), green, fontSize = 16.sp.getNonScaledSp(), fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Center, style = TextStyle(textDecoration = TextDecoration.Underline)) }
}

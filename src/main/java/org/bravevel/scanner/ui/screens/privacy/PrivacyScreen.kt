/*
 * Renders a full-screen privacy notice as one top-down Column: shield icon, title, body text, an
 * underlined tappable link, and an accept button pinned to the bottom. The screen holds no state
 * of its own. It only reports taps through its two optional callbacks, so navigation and recording
 * acceptance are left to the caller. Fixed spacers set the gaps between elements.
 */
package org.bravevel.scanner.ui.screens.privacy

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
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
 * Both callbacks default to null. With null, the link and the button still render and react to
 * taps, but nothing happens, so the screen can be shown with no handlers wired up.
 */
@Composable
fun PrivacyScreen(
    onTappedAccept: (() -> Unit)? = null,
    onTappedPrivacyPolicyLink: (() -> Unit)? = null,
) {
    // The modifier order matters. The background comes before the padding, so the off-white fills
    // edge to edge. The 36dp horizontal padding and then the system bar insets both shrink only
    // the content area.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(OffWhite)
            .padding(horizontal = 36.dp)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(36.dp))

        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it.
        Image(
            painter = painterResource(R.drawable.ic_shield),
            contentDescription = null,
            modifier = Modifier
                .height(64.dp)
                .width(64.dp)
        )

        Spacer(modifier = Modifier.height(20.dp))

        Text(
            text = stringResource(R.string.privacy_policy_title),
            modifier = Modifier.fillMaxWidth(),
            color = Green,
            fontSize = 24.sp.nonScaledSp,
            textAlign = TextAlign.Start,
            style = BravevelTypography.titleLarge
        )

        Spacer(modifier = Modifier.height(10.dp))

        Text(
            text = stringResource(R.string.privacy_policy_body),
            modifier = Modifier.fillMaxWidth(),
            color = Green,
            textAlign = TextAlign.Start,
            style = BravevelTypography.bodySmall
        )

        Spacer(modifier = Modifier.height(10.dp))

        // Clickable is applied after fillMaxWidth, so the whole row width is the tap target, not
        // just the text.
        Text(
            text = stringResource(R.string.privacy_policy_link_text),
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onTappedPrivacyPolicyLink?.invoke() },
            color = Green,
            textDecoration = TextDecoration.Underline,
            textAlign = TextAlign.Start,
            style = BravevelTypography.labelMedium
        )

        // A weight of 1f lets this spacer take all the height left over in the Column, which
        // pushes the button to the bottom edge.
        Spacer(modifier = Modifier.weight(1f))

        // The 36dp bottom padding keeps the button clear of the bottom edge once the system bar
        // insets are applied.
        Button(
            onClick = { onTappedAccept?.invoke() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 36.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Orange),
            content = PrivacyScreenButtonLabels.accept
        )
    }
}

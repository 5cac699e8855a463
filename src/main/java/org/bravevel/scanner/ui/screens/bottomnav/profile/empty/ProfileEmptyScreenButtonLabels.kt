/*
 * Holds the composable content for the login, create-account and privacy-policy buttons of the
 * profile empty screen. Each is a single Text that takes its string from resources, its color from
 * the theme and a font size passed through getNonScaledSp. Because the fields are internal vars,
 * code in this module can assign other content before the screen composes.
 */
package org.bravevel.scanner.ui.screens.bottomnav.profile.empty

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.bravevel.scanner.R
import org.bravevel.scanner.ui.compose_extensions.getNonScaledSp
import org.bravevel.scanner.ui.theme.green
import org.bravevel.scanner.ui.theme.orange
import org.bravevel.scanner.ui.theme.white

/**
 * Singleton holding the composable button contents of the profile empty screen
 */
object ProfileEmptyScreenButtonLabels {

    /**
     * The RowScope receiver lets this lambda be passed directly as a Material button's content
     * slot; its 8 dp top and bottom padding makes it taller than the other two labels.
     */
    internal var login: @Composable RowScope.() -> Unit =
    {
        Text(
            modifier = Modifier.padding(
                top = 8.dp, bottom = 8.dp
            ),
            text = stringResource(R.string.login),
            color = white,
            fontSize = 18.sp.getNonScaledSp()
        )
    }

    /**
     * Zero padding keeps this label's height to the text itself; orange sets it apart from the
     * white login text.
     */
    internal var createAccount: @Composable RowScope.() -> Unit =
    {
        Text(
            modifier = Modifier.padding(
                top = 0.dp, bottom = 0.dp
            ),
            text = stringResource(id = R.string.create_account),
            color = orange,
            fontSize = 18.sp.getNonScaledSp()
        )
    }

    /**
     * Styled as a link at 16 sp, extra bold, green and underlined; the underline is applied
     * through TextStyle rather than a direct Text parameter.
     */
    internal var privacyPolicyLink: @Composable RowScope.() -> Unit =
    {
        Text(
            modifier = Modifier.padding(
                top = 0.dp, bottom = 0.dp
            ),
            text = stringResource(id = R.string.privacy_policy_link_text),
            color = green,
            fontSize = 16.sp.getNonScaledSp(),
            fontWeight = FontWeight.ExtraBold,
            style = TextStyle(
                textDecoration = TextDecoration.Underline
            )
        )
    }
}

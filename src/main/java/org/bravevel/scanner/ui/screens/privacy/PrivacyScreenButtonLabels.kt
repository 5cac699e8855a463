/*
 * Supplies the privacy policy button's label as a composable lambda that shows white text from a
 * string resource, with 8dp vertical padding and an 18sp size passed through nonScaledSp.
 */
package org.bravevel.scanner.ui.screens.privacy

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.bravevel.scanner.R
import org.bravevel.scanner.ui.compose_extensions.nonScaledSp
import org.bravevel.scanner.ui.theme.white

/**
 * The label is stored as a lambda with a RowScope receiver, not a function, so callers in the
 * module can pass accept directly wherever RowScope content is expected, such as a Material3
 * Button's content slot.
 */
object PrivacyScreenButtonLabels {
  // Content of the privacy policy button: the button's label text
  internal val accept: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.privacy_policy_button), modifier =
        Modifier.padding(top = 8.dp, bottom = 8.dp),
        color = white,
        fontSize = 18.sp.nonScaledSp)
  }
}

/*
 * Provides the tutorial's text and its advance button, both in theme colours. Font sizes are
 * passed through getNonScaledSp on top of bravevelTypography styles.
 */
package org.bravevel.scanner.ui.custom

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.bravevel.scanner.R
import org.bravevel.scanner.ui.compose_extensions.getNonScaledSp
import org.bravevel.scanner.ui.theme.bravevelTypography
import org.bravevel.scanner.ui.theme.green
import org.bravevel.scanner.ui.theme.orange
import org.bravevel.scanner.ui.theme.white

/**
 * Handwritten explanation of a tutorial step (labelLarge is the only style in the handwriting
 * family).
 */
@Composable
fun TutorialText(text: String) {
    // widthIn caps the width at 240 dp but lets shorter text be narrower. Longer text wraps onto
    // more lines instead of widening the column.
    Text(
        text = text,
        modifier = Modifier.widthIn(max = 240.dp),
        color = green,
        fontSize = 20.sp.getNonScaledSp(),
        style = bravevelTypography.labelLarge
    )
}

/**
 * Orange button that advances the tutorial; text is the step counter, e.g. "1/5".
 */
@Composable
fun TutorialButton(text: String, onClick: () -> Unit) {
    // onClick is passed straight through; the button keeps no state of its own. The caller decides
    // which step comes next and what counter text to show.
    Button(
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(containerColor = orange, contentColor = white)
    ) {
        // The caller's text comes first, then a 12 dp gap, then the localized next label. For
        // example, "1/5" is followed by that label.
        Text(text, fontSize = 16.sp.getNonScaledSp(), style = bravevelTypography.labelMedium)
        Spacer(Modifier.width(12.dp))
        Text(
            stringResource(R.string.tutorial_next),
            fontSize = 16.sp.getNonScaledSp(),
            style = bravevelTypography.labelMedium
        )
    }
}

/*
 * Draws a radio button and its string-resource label in one row, both in the given colour in
 * either state. The row and the button each call onSelected with the negation of selected. The
 * caller owns the state and must pass the new value back in before the look changes.
 */
package org.bravevel.scanner.ui.custom

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import org.bravevel.scanner.extentions.noRippleClickable
import org.bravevel.scanner.ui.compose_extensions.getNonScaledSp
import org.bravevel.scanner.ui.theme.bravevelTypography

/**
 * Radio button with its label; a tap on either reports the flipped selection to onSelected.
 */
@Composable
fun BravevelRadioButton(
    @StringRes title: Int,
    selected: Boolean,
    color: Color,
    onSelected: (Boolean) -> Unit
) {
    // The click on the whole row has no ripple, so a tap on the label reports the same toggle as a
    // tap on the button itself.
    Row(
        modifier = Modifier.noRippleClickable { onSelected(!selected) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The selected and unselected colours are the same colour, so only the filled centre dot
        // tells the two states apart.
        RadioButton(
            selected = selected,
            onClick = { onSelected(!selected) },
            colors = RadioButtonDefaults.colors(selectedColor = color, unselectedColor = color)
        )
        Text(
            text = stringResource(title),
            color = color,
            fontSize = 16.sp.getNonScaledSp(),
            fontWeight = FontWeight.Bold,
            style = bravevelTypography.labelMedium
        )
    }
}

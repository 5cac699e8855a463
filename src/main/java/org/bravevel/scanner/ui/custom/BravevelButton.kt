/*
 * Wraps a Material 3 Button so every use gets the same minimum height, centred label and type
 * style, while modifier and colours stay with the caller.
 */
package org.bravevel.scanner.ui.custom

import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.bravevel.scanner.ui.compose_extensions.getNonScaledSp
import org.bravevel.scanner.ui.theme.bravevelTypography
import org.bravevel.scanner.ui.theme.orange
import org.bravevel.scanner.ui.theme.white

/**
 * Full-pill text button; orange with white text unless the caller passes other colours.
 */
@Composable
fun BravevelButton(
    text: String,
    modifier: Modifier = Modifier,
    backgroundColor: Color = orange,
    contentColor: Color = white,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = modifier.heightIn(min = 56.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = backgroundColor,
            contentColor = contentColor
        )
    ) {
        // The explicit fontSize takes precedence over the size in labelMedium. The style's other
        // attributes still apply.
        Text(
            text = text,
            textAlign = TextAlign.Center,
            fontSize = 18.sp.getNonScaledSp(),
            style = bravevelTypography.labelMedium
        )
    }
}

/*
 * Shows a read-only line of text, not an editable field: a bold, centred, green heading in the
 * Recoleta font family.
 */
package org.bravevel.scanner.ui.custom

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import org.bravevel.scanner.ui.compose_extensions.nonScaledSp
import org.bravevel.scanner.ui.theme.Green40
import org.bravevel.scanner.ui.theme.Recoleta

@Composable
fun DocumentNameEditText(combinedText: String) {
    Text(
        text = combinedText,
        style = TextStyle(
            color = Green40,
            fontSize = 20.sp.nonScaledSp,
            fontWeight = FontWeight.Bold,
            fontFamily = Recoleta,
            textAlign = TextAlign.Center
        )
    )
}

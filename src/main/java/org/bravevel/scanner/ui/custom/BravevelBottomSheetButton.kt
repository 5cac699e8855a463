/*
 * Builds one full-width tappable row with a 24dp icon and a bold label side by side, where the
 * rounded clip, the fill and the click area share one shape.
 */
package org.bravevel.scanner.ui.custom

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.bravevel.scanner.ui.compose_extensions.getNonScaledSp
import org.bravevel.scanner.ui.theme.manrope
import org.bravevel.scanner.ui.theme.white
import org.bravevel.scanner.ui.theme.white20

/**
 * One row of a bottom sheet list: icon and label on a translucent white pill.
 */
@Composable
fun BravevelBottomSheetButton(
    @DrawableRes icon: Int,
    text: String,
    onClick: () -> Unit
) {
    // Order matters here. clip comes before background and clickable, so the fill and ripple
    // follow the 30dp corners. padding comes last, so the whole pill, padding included, responds
    // to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(30.dp))
            .background(white20)
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null description marks the icon as decorative, leaving the Text to carry the row's
        // meaning for accessibility.
        Icon(
            painterResource(icon),
            null,
            Modifier.size(24.dp),
            tint = white
        )
        Spacer(Modifier.width(16.dp))
        // White is set explicitly on the icon tint and the text, so neither follows the
        // surrounding content colour.
        Text(
            text,
            color = white,
            fontSize = 16.sp.getNonScaledSp(),
            fontWeight = FontWeight.Bold,
            fontFamily = manrope
        )
    }
}

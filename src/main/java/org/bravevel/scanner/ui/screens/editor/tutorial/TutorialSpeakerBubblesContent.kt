/*
 * Stacks the bubbles in list order, with the drawable last, in a full-width column centered
 * horizontally and spaced 12 dp apart.
 */
package org.bravevel.scanner.ui.screens.editor.tutorial

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import org.bravevel.scanner.extentions.noRippleClickable
import org.bravevel.scanner.ui.custom.TutorialText

/**
 * A tutorial step told as speech bubbles, one per text, above the cow; a tap anywhere on it calls
 * onClick.
 */
@Composable
fun TutorialSpeakerBubblesContent(
    bubbleTextList: List<String>,
    @DrawableRes cowImage: Int,
    onClick: () -> Unit,
) {
    // The click modifier covers the whole full-width column, so a tap on any bubble, on the image
    // or on the gaps between them reaches onClick, with no ripple.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .noRippleClickable(onClick),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // An empty list leaves only the image.
        bubbleTextList.forEach { TutorialText(it) }
        // With a null contentDescription, accessibility services treat the image as decorative.
        Image(painter = painterResource(id = cowImage), contentDescription = null)
    }
}

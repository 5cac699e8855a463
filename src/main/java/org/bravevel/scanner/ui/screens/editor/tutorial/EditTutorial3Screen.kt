/*
 * Shows one full-screen editor tutorial step on an off-white background, and any tap on it moves
 * on through the single onNavigateToNextScreen callback. Two faded copies of the same scan preview
 * are stacked, with a switch icon pinned to their corner. A column holds an arrow, the step's text
 * and a "3/5" button that fires the same callback as the background tap.
 */
package org.bravevel.scanner.ui.screens.editor.tutorial

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import org.bravevel.scanner.R
import org.bravevel.scanner.extentions.noRippleClickable
import org.bravevel.scanner.ui.custom.TutorialButton
import org.bravevel.scanner.ui.custom.TutorialText
import org.bravevel.scanner.ui.theme.offWhite

@Composable
fun EditTutorial3Screen(
    onNavigateToNextScreen: () -> Unit
) {
    ConstraintLayout(
        modifier = Modifier
            .background(offWhite)
            .fillMaxSize()
            .padding(0.dp, 0.dp, 0.dp, 0.dp)
            .noRippleClickable {
                onNavigateToNextScreen()
            }
            .systemBarsPadding(),
    ) {
        val (image, image2, column, switcher) = createRefs()

        // Declares no constraints, so ConstraintLayout places it at the layout's top-start; it
        // anchors image2 and the switch icon.
        Box(
            modifier = Modifier
                .padding(
                    horizontal = 40.dp,
                )
                .alpha(0.4f)
                .constrainAs(image) {},
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(R.drawable.scan_preview),
                contentDescription = null
            )
        }
        Box(
            modifier = Modifier
                .padding(
                    horizontal = 40.dp,
                )
                .alpha(0.5f)
                .constrainAs(image2) {
                    // Both boxes share the same padding and drawable, so they are the same size
                    // and overlap exactly; where the image is opaque, 0.5 over 0.4 gives about 1 -
                    // 0.6 × 0.5 = 0.7 opacity.
                    centerTo(image)
                },
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(R.drawable.scan_preview),
                contentDescription = null
            )
        }
        Image(
            painter = painterResource(R.drawable.ic_switch),
            contentDescription = null,
            modifier = Modifier
                .height(44.dp)
                .width(44.dp)
                .constrainAs(switcher) {
                    // image.end includes the 40dp horizontal padding, and image2's bottom equals
                    // image's bottom, so the icon sits just outside the stacked images' bottom-end
                    // corner.
                    start.linkTo(image.end)
                    top.linkTo(image2.bottom)
                },
        )

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.constrainAs(column) {}) {
            Image(
                painter = painterResource(R.drawable.arrow_medium),
                contentDescription = null,
                modifier = Modifier
                    .height(194.dp)
                    .width(107.dp)
            )
            Spacer(modifier = Modifier.height(12.dp))
            TutorialText(stringResource(R.string.editor_tutorial_text_3))
            Spacer(modifier = Modifier.height(20.dp))
            // Tapping the button calls the same callback as the background tap.
            TutorialButton(text = "3/5", onClick = { onNavigateToNextScreen() })
        }
    }
}

@Preview
@Composable
private fun Content() {
    // The preview passes a no-op callback, so taps there do nothing.
    EditTutorial3Screen(onNavigateToNextScreen = {})
}

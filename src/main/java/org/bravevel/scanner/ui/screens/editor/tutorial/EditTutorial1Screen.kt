/*
 * Draws the first step of the editor tutorial as a full-screen off-white page with a large arrow
 * image at the top left and, beside it, the tutorial text and a "1/5" button. Both a tap anywhere
 * on the page and a tap on the button call onNavigateToNextScreen, so the caller decides what
 * comes next. A private preview renders the screen with a no-op callback.
 */
package org.bravevel.scanner.ui.screens.editor.tutorial

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import org.bravevel.scanner.R
import org.bravevel.scanner.extentions.noRippleClickable
import org.bravevel.scanner.ui.custom.TutorialButton
import org.bravevel.scanner.ui.custom.TutorialText
import org.bravevel.scanner.ui.theme.offWhite

@Composable
fun EditTutorial1Screen(
    onNavigateToNextScreen: () -> Unit
) {
    Column(
        modifier = Modifier
            .background(color = offWhite)
            .fillMaxSize()
            .noRippleClickable {
                // noRippleClickable comes before systemBarsPadding in the chain, so taps inside
                // the system bar insets also advance the tutorial.
                onNavigateToNextScreen()
            }
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier
                    .padding(bottom = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The arrow is fixed at 92 by 116 dp and has no content description, so
                // accessibility services skip it. The 20 dp bottom padding adds space below it.
                Image(
                    painter = painterResource(id = R.drawable.arrow_large),
                    contentDescription = null,
                    modifier = Modifier
                        .height(116.dp)
                        .width(92.dp)
                )
            }
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Drops the text 63 dp below the top of the row, which is where the arrow image
                // starts.
                Spacer(modifier = Modifier.height(63.dp))
                TutorialText(text = stringResource(R.string.editor_tutorial_text_1))
                Spacer(modifier = Modifier.height(30.dp))
                // The "1/5" label is a fixed literal rather than a string resource. The button
                // runs the same callback as the background tap.
                TutorialButton("1/5", onClick = {
                    onNavigateToNextScreen()
                })
            }
        }
    }
}

/**
 * Passing an empty lambda lets the preview render without any navigation host.
 */
@Preview
@Composable
private fun Content() {
    EditTutorial1Screen(
        onNavigateToNextScreen = {}
    )
}

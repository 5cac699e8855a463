/*
 * Draws the last page of the editor tutorial as an off-white full-screen overlay. A hint text, a
 * "5/5" step button and a rotated arrow sit above a bottom edit menu that shows only its settings
 * button. A tap anywhere on the screen, on the step button or on the settings button calls the
 * same onNavigateToNextScreen callback, so the caller decides what comes next.
 */
package org.bravevel.scanner.ui.screens.editor.tutorial

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import org.bravevel.scanner.R
import org.bravevel.scanner.extentions.noRippleClickable
import org.bravevel.scanner.ui.custom.BravevelBottomEditMenu
import org.bravevel.scanner.ui.custom.TutorialButton
import org.bravevel.scanner.ui.custom.TutorialText
import org.bravevel.scanner.ui.theme.OffWhite

@Composable
fun EditTutorial5Screen(
    onNavigateToNextScreen: () -> Unit,
) {
    // Arrangement.Bottom stacks the text-and-arrow row and the menu against the bottom edge. The
    // click handler comes before systemBarsPadding in the chain, so the tap area also covers the
    // system-bar insets.
    Column(
        modifier = Modifier
            .background(OffWhite)
            .fillMaxSize()
            .noRippleClickable {
                onNavigateToNextScreen.invoke()
            }
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TutorialText(stringResource(id = R.string.editor_tutorial_text_5))

                Spacer(modifier = Modifier.height(30.dp))

                // The fixed label "5/5" marks this as the final tutorial page, and its click
                // advances just like a tap on the background.
                TutorialButton(
                    text = "5/5",
                    onClick = { onNavigateToNextScreen.invoke() }
                )
                // This 37 dp spacer lifts the text block above the menu while the arrow column
                // beside it can reach lower.
                Spacer(modifier = Modifier.height(37.dp))
            }

            // Arrow pointing down at the edit menu below
            Column(
                modifier = Modifier.height(IntrinsicSize.Min),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start
            ) {
                // This 110 dp spacer and the 90 dp image make the arrow column 200 dp tall, with
                // the arrow at its lower end.
                Spacer(modifier = Modifier.height(110.dp))

                // rotate(90F) turns the drawable a quarter turn clockwise at draw time only, so
                // the layout box stays 50 dp wide and 90 dp tall.
                Image(
                    modifier = Modifier
                        .height(90.dp)
                        .width(50.dp)
                        .rotate(90F),
                    painter = painterResource(R.drawable.arrow_medium),
                    contentDescription = null,
                )
            }
        }

        // Of the four visibility flags only the settings one is true, and its click advances the
        // tutorial like any other tap.
        BravevelBottomEditMenu(
            isDigitizeButtonVisible = false,
            isSettingMenuButtonVisible = true,
            isShareButtonVisible = false,
            isSaveButtonVisible = false,
            onSettingButtonClicked = { onNavigateToNextScreen.invoke() },
        )
    }
}

/**
 * Renders the screen for the IDE preview with an empty callback, so taps do nothing there.
 */
@Composable
@Preview
private fun Content() {
    EditTutorial5Screen(
        onNavigateToNextScreen = {}
    )
}

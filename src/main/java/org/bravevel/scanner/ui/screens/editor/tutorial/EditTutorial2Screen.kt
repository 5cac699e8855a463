/*
 * Draws the second of five editor tutorial steps: a scan preview image at the top, with a large
 * arrow, instruction text and a "2/5" button laid over it. A ConstraintLayout pins the preview to
 * the top and places the arrow-and-text row in front of it. A tap on the screen or on the button
 * calls onNavigateToNextScreen, so the caller decides what follows.
 */
package org.bravevel.scanner.ui.screens.editor.tutorial

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import org.bravevel.scanner.R
import org.bravevel.scanner.extentions.noRippleClickable
import org.bravevel.scanner.ui.custom.TutorialButton
import org.bravevel.scanner.ui.custom.TutorialText
import org.bravevel.scanner.ui.theme.OffWhite

@Composable
fun EditTutorial2Screen(
    onNavigateToNextScreen: () -> Unit
) {
    // systemBarsPadding comes last in the chain, so the content is inset from the system bars
    // after the side padding and the tap handler.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(OffWhite)
            .padding(
                start = 20.dp,
                top = 0.dp,
                end = 20.dp,
                bottom = 0.dp
            )
            .noRippleClickable(
                onClick = onNavigateToNextScreen
            )
            .systemBarsPadding()
    ) {
        // The row's constraints refer to box, so both references come from this one createRefs
        // call.
        val (box, row) = createRefs()

        Box(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .constrainAs(box) {
                    // Linking both start and end to the parent centres the preview horizontally at
                    // the top.
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            contentAlignment = Alignment.Center
        ) {
            Image(
                painterResource(id = R.drawable.scan_preview),
                contentDescription = null,
                modifier = Modifier
            )
        }

        Row(
            modifier = Modifier
                .constrainAs(row) {
                    // The row takes the preview's horizontal edges but the parent's top and
                    // bottom, so it is centred vertically on the screen, not on the image.
                    start.linkTo(box.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(box.end)
                }
        ) {
            Column(
                modifier = Modifier
                    .padding(bottom = 20.dp)
            ) {
                // This column is 144dp tall, plus its 20dp bottom padding.
                Image(
                    painterResource(id = R.drawable.arrow_large),
                    contentDescription = null,
                    modifier = Modifier
                        .height(144.dp)
                        .width(114.dp)
                )
            }

            Column {
                // The text starts 93dp below the top of the row, partway down the arrow beside it.
                Spacer(Modifier.height(93.dp))

                TutorialText(stringResource(R.string.editor_tutorial_text_2))

                Spacer(Modifier.height(20.dp))

                // The step label is fixed text, and the button shares the screen's callback, so
                // either tap advances.
                TutorialButton(
                    text = "2/5",
                    onClick = onNavigateToNextScreen
                )
            }
        }
    }
}

@Composable
private fun Content() {
    // Renders the screen with a no-op callback.
    EditTutorial2Screen(onNavigateToNextScreen = {})
}

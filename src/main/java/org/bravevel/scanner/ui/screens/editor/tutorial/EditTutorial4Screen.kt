/*
 * Shows the fourth of five editor tutorial steps as a full-screen overlay: a flipped arrow beside
 * tutorial text and a "4/5" button, above an edit menu that shows only the save button. Tapping
 * the background, the tutorial button or the save button all call the same onNavigateToNextScreen
 * callback, so the caller decides what comes next.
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
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import org.bravevel.scanner.R
import org.bravevel.scanner.extentions.noRippleClickable
import org.bravevel.scanner.ui.custom.BravevelBottomEditMenu
import org.bravevel.scanner.ui.custom.TutorialButton
import org.bravevel.scanner.ui.custom.TutorialText
import org.bravevel.scanner.ui.theme.offWhite

@Composable
fun EditTutorial4Screen(
    onNavigateToNextScreen: () -> Unit
) {
    // The click handler is attached before systemBarsPadding, so the tappable area also covers the
    // system-bar insets; Arrangement.Bottom keeps the content pressed against the edit menu.
    Column(
        modifier = Modifier
            .background(offWhite)
            .fillMaxSize()
            .noRippleClickable { onNavigateToNextScreen() }
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // IntrinsicSize.Min sizes this column to its children's minimum intrinsic height, here
            // the 100dp spacer plus the 143dp arrow.
            Column(
                Modifier.height(IntrinsicSize.Min),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start
            ) {
                // The 100dp gap lowers the arrow toward the menu; rotating by 180° and then
                // negating scaleX together flip the arrow vertically only.
                Spacer(Modifier.height(100.dp))
                // Arrow turned upside down and mirrored horizontally
                Image(
                    painterResource(R.drawable.arrow_large),
                    null,
                    Modifier
                        .height(143.dp)
                        .width(114.dp)
                        .rotate(180f)
                        .graphicsLayer { scaleX = -1f }
                )
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,

                ) {
                TutorialText(stringResource(R.string.editor_tutorial_text_4))
                Spacer(Modifier.height(30.dp))
                TutorialButton("4/5") { onNavigateToNextScreen() }
                // The 37dp gap keeps the text and button block above the edit menu.
                Spacer(Modifier.height(37.dp))
            }
        }
        // Only the save button is shown, and pressing it advances the tutorial like any other tap.
        BravevelBottomEditMenu(
            isSaveButtonVisible = true,
            isDigitizeButtonVisible = false,
            isShareButtonVisible = false,
            isSettingMenuButtonVisible = false,
            onSaveButtonClicked = { onNavigateToNextScreen() }
        )
    }
}

/**
 * The preview passes an empty callback, so taps do nothing here.
 */
@Preview(showBackground = true)
@Composable
private fun Content() {
    EditTutorial4Screen {

    }
}

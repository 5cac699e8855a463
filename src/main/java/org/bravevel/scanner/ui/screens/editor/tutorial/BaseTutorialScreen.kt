/*
 * Lays out a tutorial page: a scaffold with a back-arrow top bar and an off-white background holds
 * caller-supplied content in a full-size column. The advance callback goes both to a tap handler
 * on the column and into the content lambda. A preview draws the same frame statically with sample
 * speaker bubbles.
 */
package org.bravevel.scanner.ui.screens.editor.tutorial

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import org.bravevel.scanner.R
import org.bravevel.scanner.extentions.noRippleClickable
import org.bravevel.scanner.ui.custom.BravevelTopBar
import org.bravevel.scanner.ui.theme.offWhite

/**
 * isEditTitleVisible defaults to false and is passed unchanged as the top bar's first argument.
 */
@Composable
fun BaseTutorialScreen(
    isEditTitleVisible: Boolean = false,
    onNavigateUp: () -> Unit,
    onNavigateToNextScreen: () -> Unit,
    content: @Composable (() -> Unit) -> Unit
) {
    // systemBarsPadding keeps the scaffold clear of the system bars. Only the first of the three
    // top bar lambdas acts, calling onNavigateUp; the other two do nothing.
    Scaffold(
        modifier = Modifier.systemBarsPadding(),
        topBar = {
            BravevelTopBar(isEditTitleVisible,
                true,
                null,
                R.drawable.ic_back_arrow,
                { onNavigateUp() },
                {},
                {})
        },
        containerColor = offWhite,
    ) { paddingValues ->
        // Tapping anywhere on the screen advances the tutorial.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .noRippleClickable { onNavigateToNextScreen() }
                .padding(paddingValues),
        ) {
            content(onNavigateToNextScreen)
        }
    }
}

@Preview
@Composable
private fun Preview() {
    // Unlike the real screen, this leaves out systemBarsPadding and the tap handler, and passes
    // false as the top bar's second argument.
    Scaffold(
        topBar = {
            BravevelTopBar(false,
                false,
                null,
                R.drawable.ic_back_arrow,
                { },
                {},
                {})
        },
        containerColor = offWhite,
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            TutorialSpeakerBubblesContent(
                bubbleTextList = listOf(
                    "something",
                    "nothing",
                ),
                cowImage = R.drawable.ic_cow_tutorial_1,
                onClick = { }
            )
        }
    }
}

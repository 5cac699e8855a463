/*
 * Renders a full-width white button whose label follows a DigitizeButtonState, with a gradient
 * main line and, for DEFAULT and DIGITIZED only, a smaller second line. The caller supplies the
 * state, the visibility flag, the click callback and an optional remaining-scans holder.
 * DigitizeButton picks the main label and passes the state and holder to
 * DigitizeButtonSecondaryLineText. That helper flips a local flag every three seconds and, in
 * DEFAULT, cross-fades between a remaining-scans line and an attribution line with an inline icon.
 */
package org.bravevel.scanner.ui.custom

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds
import org.bravevel.scanner.R
import org.bravevel.scanner.ui.compose_extensions.getNonScaledSp
import org.bravevel.scanner.ui.theme.bravevelTypography
import org.bravevel.scanner.ui.theme.green
import org.bravevel.scanner.ui.theme.lightGreen
import org.bravevel.scanner.ui.theme.manrope

@Composable
fun DigitizeButton(
    digitizeButtonState: DigitizeButtonState,
    isVisible: Boolean,
    onDigitizeButtonClicked: () -> Unit,
    remainingFreeScans: MutableState<Int?>?,
) {
    Button(
        onClick = onDigitizeButtonClicked,
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .alpha(if (isVisible) 1f else 0f),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.White,
        ),
    ) {
        // The when has no else branch, so it must name every state; adding a state means adding a
        // label here.
        val text = when (digitizeButtonState) {
            DigitizeButtonState.DEFAULT -> {
                stringResource(R.string.digitize_text)
            }

            DigitizeButtonState.DIGITIZING -> {
                stringResource(R.string.digitizing)
            }

            DigitizeButtonState.DIGITIZED -> {
                stringResource(R.string.digitized)
            }

            DigitizeButtonState.OUT_OF_FREE_SCANS -> {
                stringResource(R.string.subscribe_to_digitize)
            }
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            Text(
                text = text,
                textAlign = TextAlign.Center,

                style = bravevelTypography.labelMedium.copy(
                    brush = Brush.horizontalGradient(listOf(lightGreen, green)),
                    fontSize = 18.sp.getNonScaledSp()
                ),
            )

            // DIGITIZING and OUT_OF_FREE_SCANS show only the main label, so the secondary line and
            // its timer are not composed for them.
            if (digitizeButtonState == DigitizeButtonState.DEFAULT || digitizeButtonState == DigitizeButtonState.DIGITIZED) {
                DigitizeButtonSecondaryLineText(
                    digitizeButtonState = digitizeButtonState,
                    remainingFreeScans = remainingFreeScans
                )
            }
        }
    }
}

/**
 * Builds the second line from the state, the optional count and a flag that toggles on a timer,
 * then cross-fades whenever the built text changes.
 */
@Composable
private fun DigitizeButtonSecondaryLineText(
    digitizeButtonState: DigitizeButtonState,
    remainingFreeScans: MutableState<Int?>?,
) {
    // Starts false, so the attribution line shows for the first three seconds before the count
    // appears.
    var showCount by remember { mutableStateOf(false) }

    // Alternates every few seconds between the remaining-scans count and the attribution line
    LaunchedEffect(Unit) {
        // Keyed on Unit, the loop is not restarted when the state or count changes; it runs until
        // the composable leaves composition. For example, the attribution shows at 0 s, the count
        // at 3 s and the attribution again at 6 s.
        while (true) {
            delay(3.seconds)
            showCount = !showCount
        }
    }

    // A null holder or a null value both give null, so DEFAULT then shows only the attribution
    // even while showCount is true. Reading value here makes this recompose when the holder
    // changes.
    val remaining = remainingFreeScans?.value
    val annotatedText = when (digitizeButtonState) {
        DigitizeButtonState.DEFAULT -> {
            if (showCount && remaining != null) {
                buildAnnotatedString {
                    append(stringResource(R.string.remaining_scans, remaining))
                }
            } else {
                buildAnnotatedString {
                    append(stringResource(R.string.powered_by))
                    append(" ")
                    // The id must match the key in inlineContent below, or the icon slot is not
                    // filled; "[icon]" is the alternate text for the slot.
                    appendInlineContent("open_ai_icon", "[icon]")
                    append(" ")
                    append(stringResource(R.string.chat_gpt))
                }
            }
        }

        // DIGITIZED ignores showCount, so its text stays the same across flips and no fade runs.
        DigitizeButtonState.DIGITIZED -> {
            buildAnnotatedString {
                append(stringResource(R.string.by))
                append(" ")
                appendInlineContent("open_ai_icon", "[icon]")
                append(" ")
                append(stringResource(R.string.chat_gpt))
            }
        }

        else -> {
            buildAnnotatedString { }
        }
    }

    // Reserves a 16 by 16 slot centred on the text line; Color.Unspecified keeps the drawable's
    // own colours instead of tinting it.
    val inlineContent = mapOf(
        "open_ai_icon" to InlineTextContent(
            Placeholder(
                width = 16.sp.getNonScaledSp(),
                height = 16.sp.getNonScaledSp(),
                placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
            ),
            children = {
                Icon(
                    painter = painterResource(R.drawable.ai_icon),
                    tint = Color.Unspecified,
                    contentDescription = "Open AI icon"
                )
            }
        )
    )

    // The fade is driven by changes to the AnnotatedString value. In DEFAULT with a count, each
    // flip swaps the two lines, and the old and new lines fade over the same 250 ms. A new count
    // while the count line is showing also triggers a fade.
    AnimatedContent(
        targetState = annotatedText,
        transitionSpec = {
            fadeIn(animationSpec = tween(250)) togetherWith fadeOut(animationSpec = tween(250))
        },
        label = ""
    ) { targetText ->

        Text(
            text = targetText,
            color = Color.Black,
            fontSize = 12.sp.getNonScaledSp(),
            fontWeight = FontWeight.Bold,
            fontFamily = manrope,
            inlineContent = inlineContent,
            style = TextStyle(
                brush = Brush.horizontalGradient(listOf(lightGreen, green))
            )
        )
    }
}

/**
 * Each preview wraps a count of 20 in remembered state; DIGITIZING shows only the main label.
 */
@Preview
@Composable
private fun PreviewDigitizeButtonLoading() {
    val remainingFreeScans = remember {
        mutableStateOf<Int?>(20)
    }
    DigitizeButton(
        DigitizeButtonState.DIGITIZING,
        true,
        {},
        remainingFreeScans = remainingFreeScans
    )
}

@Preview
@Composable
private fun PreviewDigitizeButtonDefault() {
    val remainingFreeScans = remember {
        mutableStateOf<Int?>(20)
    }

    // With a count of 20, this alternates between the remaining-scans line and the attribution
    // line every three seconds.
    DigitizeButton(
        DigitizeButtonState.DEFAULT,
        true,
        {},
        remainingFreeScans = remainingFreeScans
    )
}

@Preview
@Composable
private fun PreviewDigitizeButtonDigitized() {
    val remainingFreeScans = remember {
        mutableStateOf<Int?>(20)
    }
    DigitizeButton(
        DigitizeButtonState.DIGITIZED,
        true,
        {},
        remainingFreeScans = remainingFreeScans
    )
}

@Preview
@Composable
private fun PreviewDigitizeButtonOutOfScans() {
    val remainingFreeScans = remember {
        mutableStateOf<Int?>(20)
    }
    // The count is passed but never displayed, since OUT_OF_FREE_SCANS has no second line.
    DigitizeButton(
        DigitizeButtonState.OUT_OF_FREE_SCANS,
        true,
        {},
        remainingFreeScans = remainingFreeScans
    )
}

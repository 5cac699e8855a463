/*
 * Builds a Compose modal dialog of stacked texts, two full-width buttons and an optional "do not
 * ask again" toggle, and passes the toggle's checked state to the positive-button callback. The
 * caller owns visibility: dismissal and both default button actions call setShowDialog(false),
 * whose own default does nothing. The toggle's state is a remembered MutableState created inside
 * the dialog content. The private icon composable reads that same state to draw checked or
 * unchecked. Three previews render the dialog with defaults, with extra text, and with the toggle
 * shown.
 */
package org.bravevel.scanner.ui.custom

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import org.bravevel.scanner.R
import org.bravevel.scanner.ui.compose_extensions.nonScaledSp
import org.bravevel.scanner.ui.theme.bravevelTypography
import org.bravevel.scanner.ui.theme.green
import org.bravevel.scanner.ui.theme.manrope
import org.bravevel.scanner.ui.theme.orange
import org.bravevel.scanner.ui.theme.spaceSmallPlus
import org.bravevel.scanner.ui.theme.spaceXXSmall
import org.bravevel.scanner.ui.theme.white

/**
 * Dialog with a title, a description, an optional extra text, a positive and a negative button
 * and an optional "do not ask again" toggle.
 */
@Composable
fun BravevelDialog(
    title: String,
    description: String,
    positiveButtonText: String,
    negativeButtonText: String,
    doNotAskAgainVisible: Boolean = false,
    positiveButtonFilled: Boolean = true,
    extraInput: String? = null,
    setShowDialog: (Boolean) -> Unit = {},
    onPositiveButtonClick: (doNotShowAgain: Boolean) -> Unit = {
        setShowDialog(false)
    },
    onNegativeButtonClick: () -> Unit = {
        setShowDialog(false)
    }
) {
    // A back press or an outside tap reports false through setShowDialog. The dialog only
    // disappears if the caller stops composing it in response.
    Dialog(onDismissRequest = { setShowDialog(false) }) {
        Column(
            modifier = Modifier
                .background(white, RoundedCornerShape(30.dp))
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Created inside the dialog content, so the state is dropped whenever the dialog
            // leaves composition. Each new showing therefore starts unchecked. It is plain
            // remember, so a configuration change also resets it.
            val doNotShowAgain = remember { mutableStateOf(false) }

            Spacer(Modifier.height(20.dp))
            // The explicit fontSize takes precedence over the size in the titleLarge style. The
            // same applies to the other texts below that set both a style and a size.
            Text(
                title,
                color = green,
                fontSize = 24.sp.nonScaledSp,
                textAlign = TextAlign.Center,
                style = bravevelTypography.titleLarge
            )

            Spacer(Modifier.height(40.dp))
            Text(
                description,
                color = green,
                fontSize = 15.sp.nonScaledSp,
                textAlign = TextAlign.Center,
                style = bravevelTypography.labelMedium
            )

            // Only null skips this block. An empty string still adds the 20 dp spacer and an empty
            // Text.
            if (extraInput != null) {
                Spacer(Modifier.height(20.dp))
                Text(
                    text = extraInput,
                    color = green,
                    fontSize = 20.sp.nonScaledSp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = manrope,
                    textAlign = TextAlign.Center
                )
            }
            Spacer(Modifier.height(40.dp))
            // The current toggle value is read at click time. When doNotAskAgainVisible is false,
            // nothing can change the state, so the callback always receives false.
            BravevelButton(
                positiveButtonText,
                Modifier.fillMaxWidth(),
                // Unfilled, it takes the negative button's look.
                backgroundColor = if (positiveButtonFilled) orange else white,
                contentColor = if (positiveButtonFilled) white else orange,
                onClick = { onPositiveButtonClick(doNotShowAgain.value) })

            Spacer(Modifier.height(8.dp))
            // The negative callback receives no toggle value, so a checked toggle followed by this
            // button is not reported.
            BravevelButton(
                negativeButtonText,
                Modifier.fillMaxWidth(),
                backgroundColor = white,
                contentColor = orange,
                onClick = onNegativeButtonClick)

            // The toggle row sits below both buttons and is left out of composition entirely when
            // hidden.
            if (doNotAskAgainVisible) {
                Row(
                    modifier = Modifier
                        .padding(top = spaceSmallPlus)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The checked flag and the icon both read the remembered state, and each
                    // change writes it back. This recomposes the toggle and the icon with the new
                    // value.
                    IconToggleButton(
                        checked = doNotShowAgain.value,
                        onCheckedChange = { doNotShowAgain.value = it },
                        content = { DoNotAskAgainIcon(doNotShowAgain) }
                    )
                    Text(
                        text = stringResource(R.string.do_not_ask_again),
                        modifier = Modifier.padding(start = spaceXXSmall),
                        style = bravevelTypography.bodySmall.copy(
                            color = green,
                            fontSize = 13.sp.nonScaledSp
                        )
                    )
                }
            }
        }
    }
}

/**
 * Face of the "do not ask again" toggle: a green-framed square, filled green while checked.
 */
@Composable
private fun DoNotAskAgainIcon(doNotShowAgain: MutableState<Boolean>) {
    // The frame and the fill share the 4 dp corner shape, so the fill's rounding matches the
    // frame. The fill colour follows the state: green while checked, white otherwise.
    Box(
        Modifier
            .size(20.dp)
            .border(2.dp, green, RoundedCornerShape(4.dp))
            .background(if (doNotShowAgain.value) green else white, RoundedCornerShape(4.dp))
    )
}

/**
 * This preview uses only defaults, so setShowDialog is a no-op. Dismissing the dialog or clicking
 * either button changes nothing here.
 */
@Preview
@Composable
fun PreviewDialog() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BravevelDialog(
            title = stringResource(R.string.dialog_title_delete_all),
            description = stringResource(R.string.dialog_description_delete_all),
            positiveButtonText = stringResource(R.string.dialog_positive_delete_all),
            negativeButtonText = stringResource(R.string.dialog_negative_delete_all)
        )
    }
}

@Preview
@Composable
fun PreviewDialogWithInput() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The extra text shows the optional third Text block between the description and the
        // buttons.
        BravevelDialog(
            title = stringResource(R.string.dialog_title_delete_all),
            description = stringResource(R.string.dialog_description_delete_all),
            positiveButtonText = stringResource(R.string.dialog_positive_delete_all),
            negativeButtonText = stringResource(R.string.dialog_negative_delete_all),
            extraInput = "Hello (123)"
        )
    }
}

@Preview
@Composable
fun PreviewDialogWithDoNotShowAgain() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The toggle is shown, so clicking it flips the square's fill. The default positive action
        // ignores the value it receives.
        BravevelDialog(
            title = stringResource(R.string.dialog_title_delete_all),
            description = stringResource(R.string.dialog_description_delete_all),
            positiveButtonText = stringResource(R.string.dialog_positive_delete_all),
            negativeButtonText = stringResource(R.string.dialog_negative_delete_all),
            doNotAskAgainVisible = true
        )
    }
}

/*
 * Renders a single-line text field whose shown value is always the text parameter. Each keystroke
 * is only reported through onValueChange, so the field shows no change until the caller passes the
 * new string back in. With the default no-op callbacks the typed input is dropped and gaining
 * focus triggers nothing.
 */
package org.bravevel.scanner.ui.custom

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import org.bravevel.scanner.R
import org.bravevel.scanner.ui.compose_extensions.nonScaledSp
import org.bravevel.scanner.ui.theme.Green40
import org.bravevel.scanner.ui.theme.green
import org.bravevel.scanner.ui.theme.manrope
import org.bravevel.scanner.ui.theme.mediumRoundCorners
import org.bravevel.scanner.ui.theme.spaceMedium
import org.bravevel.scanner.ui.theme.white

/**
 * One-line search field on a white rounded box. Every edit goes to onValueChange; onClick runs when
 * the field takes focus.
 */
@Composable
fun BravevelSearch(
    text: String,
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit = BravevelSearchValueChangeNoOp,
    onClick: () -> Unit = BravevelSearchClickNoOp
) {
    // One style serves both the typed text and the hint. The hint copies it with only the colour
    // changed, so the two match in size, weight and font.
    val textStyle = TextStyle(
        color = green,
        fontSize = 16.sp.nonScaledSp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = manrope
    )
    BasicTextField(
        value = text,
        onValueChange = onValueChange,
        modifier = modifier.onFocusChanged { if (it.isFocused) onClick() },
        singleLine = true,
        textStyle = textStyle,
        cursorBrush = SolidColor(green),
        decorationBox = { innerTextField ->
            Box(
                Modifier
                    .fillMaxSize()
                    .background(white, RoundedCornerShape(mediumRoundCorners))
                    .padding(horizontal = spaceMedium),
                contentAlignment = Alignment.CenterStart
            ) {
                // The hint shows only while text is empty. It sits in the same start-aligned Box
                // as the inner field, so the cursor appears where the hint begins.
                if (text.isEmpty()) Text(stringResource(R.string.search_hint), style = textStyle.copy(color = Green40))
                innerTextField()
            }
        }
    )
}

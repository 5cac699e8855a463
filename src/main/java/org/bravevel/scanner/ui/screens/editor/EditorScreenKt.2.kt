package org.bravevel.scanner.ui.screens.editor

import android.graphics.BitmapFactory
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.bravevel.scanner.R
import org.bravevel.scanner.database.models.DigitizedDocumentPage
import org.bravevel.scanner.ui.compose_extensions.getNonScaledSp
import org.bravevel.scanner.ui.theme.manrope
import org.bravevel.scanner.ui.theme.orange
import org.bravevel.scanner.ui.theme.ovalRoundCorners
import org.bravevel.scanner.ui.theme.red
import org.bravevel.scanner.ui.theme.spaceSmallMedium
import org.bravevel.scanner.ui.theme.spaceXlarge
import org.bravevel.scanner.ui.theme.white
import org.bravevel.scanner.ui.theme.bravevelTypography

@Composable
fun UndoInner() {
    // Fills all available space and centres the icon above the label, both vertically and
    // horizontally.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            modifier = Modifier
                .width(48.dp),
            painter = painterResource(id = R.drawable.ic_undo),
            tint = Color.Unspecified,
            contentDescription = null
        )
        Text(
            stringResource(id = R.string.undo),
            style = TextStyle(
                color = orange,
                fontSize = 20.sp.getNonScaledSp(),
                fontWeight = FontWeight.ExtraBold,
                fontFamily = manrope,
                textAlign = TextAlign.Center
            )
        )
    }
}

@Composable
private fun ErrorMessageLayout(
    modifier: Modifier = Modifier,
    documentState: State<EditorViewModel.DocumentState>
) {
    // Shown only while the document state is Error; reading documentState.value here recomposes on
    // every state change, so the message animates in and out instead of appearing abruptly.
    AnimatedVisibility(
        visible = documentState.value is EditorViewModel.DocumentState.Error
    ) {
        // The caller's modifier goes on this Row, not on AnimatedVisibility, so its sizing and
        // position apply only while the message is visible.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                stringResource(id = R.string.failed_to_digitize),
                modifier = Modifier
                    .alpha(1f)
                    .background(
                        white,
                        shape = RoundedCornerShape(ovalRoundCorners)
                    )
                    .padding(
                        horizontal = spaceXlarge,
                        vertical = spaceSmallMedium,
                    ),
                style = bravevelTypography.bodySmall.copy(
                    color = red,
                    fontSize = 12.sp.getNonScaledSp()
                )
            )
        }
    }
}

@Preview
@Composable
private fun DeletingPreview() {
    // The context is taken from the composition so the preview can decode a drawable resource into
    // a bitmap.
    val context = LocalContext.current
    DocumentPageNonDigitized(
        bitmap = BitmapFactory.decodeResource(
            context.resources,
            R.drawable.scan_preview
        ),
        state = DeletingUIState.DeletingThisItem,
        isFirstOrLast = true,
        isSelected = true,
        onMoveUpClicked = {},
        onMoveDownClicked = {},
        onRemoveClicked = {},
        onMoveMultiSelectClicked = {}
    )
}

@Preview
@Composable
private fun DeletingPreviewDigitized() {
    DocumentPageDigitized(
        modifier = Modifier,
        page = DigitizedDocumentPage(
            1,
            1,
            "hello there",
            1,
            1
        ),
        state = DeletingUIState.DeletingThisItem,
        isFirstOrLast = true,
        isSelected = true,
        onMoveUpClicked = {},
        onMoveDownClicked = {},
        onRemoveClicked = {},
        onMoveMultiSelectClicked = {}
    )
}

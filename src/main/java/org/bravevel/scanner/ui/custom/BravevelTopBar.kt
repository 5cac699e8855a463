/*
 * Lays out a full-width bar: a 48 dp back icon, a centre area that takes the remaining width, and
 * a 48 dp spacer. The centre area stays empty unless isEditTitleVisible is true. Then it shows the
 * name read-only through DocumentNameEditText when isTutorial is true or documentName is null, and
 * an editable single-line field otherwise. The editable field writes each edit into documentName
 * before it calls nameDidChange, so the state holder and the caller see the same text.
 */
package org.bravevel.scanner.ui.custom

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.bravevel.scanner.R
import org.bravevel.scanner.extentions.noRippleClickable
import org.bravevel.scanner.ui.compose_extensions.nonScaledSp
import org.bravevel.scanner.ui.theme.green
import org.bravevel.scanner.ui.theme.recoleta

/**
 * Top bar of the editor and the editor tutorial: a back icon and, when isEditTitleVisible, the
 * document name. The editor edits the name in place (the field keeps documentName, including its
 * selection, and reports the text to nameDidChange); the tutorial shows it read-only, with a sample
 * name when documentName is null.
 */
@Composable
fun BravevelTopBar(
    isEditTitleVisible: Boolean,
    isTutorial: Boolean,
    documentName: MutableState<TextFieldValue>?,
    @DrawableRes backIcon: Int,
    onNavigateUp: () -> Unit,
    nameDidChange: (String) -> Unit,
    onNameTapped: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The back icon has no content description and no ripple. A tap anywhere in its 48 dp
        // square calls onNavigateUp.
        Image(
            painterResource(backIcon),
            null,
            Modifier
                .size(48.dp)
                .noRippleClickable { onNavigateUp() }
        )
        // weight(1f) gives the name all of the width between the icon and the spacer.
        Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
            if (isEditTitleVisible) {
                // A tutorial with a non-null documentName shows that name's current text. The
                // tutorial_document_name string is used only when documentName is null.
                if (isTutorial || documentName == null) {
                    DocumentNameEditText(
                        documentName?.value?.text ?: stringResource(R.string.tutorial_document_name)
                    )
                } else {
                    // documentName is non-null here because of the check above. The field holds
                    // the whole TextFieldValue, so the cursor and selection are kept, and only the
                    // plain text goes to nameDidChange.
                    BasicTextField(
                        value = documentName.value,
                        onValueChange = {
                            documentName.value = it
                            nameDidChange(it.text)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .onFocusChanged { if (it.isFocused) onNameTapped() },
                        singleLine = true,
                        cursorBrush = SolidColor(green),
                        textStyle = TextStyle(
                            color = green,
                            fontSize = 20.sp.nonScaledSp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = recoleta,
                            textAlign = TextAlign.Center
                        )
                    )
                }
            }
        }
        // Balances the back icon, so the name stays centred on the screen.
        Spacer(Modifier.size(48.dp))
    }
}

/*
 * Draws a Compose bottom action bar for a document editor, with a digitize button above a row of
 * share, save and settings controls, and an optional settings panel that slides up above that bar.
 * BravevelBottomEditMenuExtended holds two remembered values, whether the panel is open and the
 * chosen file type, and feeds them to the panel and the bar on each recomposition. A settings tap
 * on the bar logs an analytics event, flips the open flag and then calls the caller's own handler.
 * The panel shows save switches only for scanner edits, and its radio buttons report PDF or JPEG
 * back up. Hidden bar buttons stay in the layout but are fully transparent and ignore taps, so the
 * row's widths never change.
 */
package org.bravevel.scanner.ui.custom

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.bravevel.scanner.R
import org.bravevel.scanner.extentions.noRippleClickable
import org.bravevel.scanner.models.DocumentFileType
import org.bravevel.scanner.models.DocumentFileType.JPEG
import org.bravevel.scanner.models.DocumentFileType.PDF
import org.bravevel.scanner.ui.compose_extensions.getNonScaledSp
import org.bravevel.scanner.ui.screens.editor.EditingState
import org.bravevel.scanner.ui.theme.bravevelTypography
import org.bravevel.scanner.ui.theme.green
import org.bravevel.scanner.ui.theme.lightGreen
import org.bravevel.scanner.ui.theme.orange
import org.bravevel.scanner.ui.theme.white
import org.bravevel.scanner.ui.theme.white20
import org.bravevel.scanner.ui.theme.whiteTransparent

/**
 * A 36x5dp rounded bar in white at 30% opacity, drawn at the top of the extended panel.
 */
@Composable
fun BravevelChevron() {
    Box(
        modifier = Modifier
            .height(5.dp)
            .width(36.dp)
            .alpha(0.3f)
            .background(white, shape = RoundedCornerShape(5.dp))
    )
}

/**
 * Stateless bar: every visibility flag and state comes in as a parameter, and every tap goes out
 * through a callback. isInExtendedMenu only picks which settings drawable is shown. Visibility
 * flags hide a control through alpha and a guard in its click lambda, never by removing it from
 * the layout.
 */
@Composable
fun BravevelBottomEditMenu(
    modifier: Modifier = Modifier,
    isDigitizeButtonVisible: Boolean = true,
    digitizeButtonState: DigitizeButtonState = DigitizeButtonState.DEFAULT,
    isSettingMenuButtonVisible: Boolean = true,
    isShareButtonVisible: Boolean = true,
    isSaveButtonVisible: Boolean = true,
    isInExtendedMenu: Boolean = false,
    onDigitizeButtonClicked: () -> Unit = {},
    onSaveButtonClicked: () -> Unit = {},
    onShareButtonClicked: () -> Unit = {},
    onSettingButtonClicked: () -> Unit = {},
    remainingFreeScans: MutableState<Int?>? = null
) {
    // Only the top corners are rounded by 46dp, the same amount the extended panel is pushed down,
    // so the bar's curved top covers the panel's lower edge.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(
                green,
                RoundedCornerShape(
                    topStart = 46.dp,
                    topEnd = 46.dp,
                ),
            )
    ) {
        Column(
            modifier = Modifier.padding(
                start = 20.dp,
                top = 36.dp,
                end = 20.dp,
                bottom = 32.dp
            )
        ) {

            // remainingFreeScans is passed through unchanged and may be null; this bar never reads
            // it.
            DigitizeButton(
                digitizeButtonState = digitizeButtonState,
                isVisible = isDigitizeButtonVisible,
                onDigitizeButtonClicked = onDigitizeButtonClicked,
                remainingFreeScans = remainingFreeScans
            )
            // Share and settings take fixed 64dp slots and save takes the rest through weight(1f).
            // For example, on a 360dp bar, the 20dp side padding leaves 320dp and the two icons
            // use 128dp, so save gets 192dp. Its 8dp horizontal padding leaves 176dp for the
            // button itself.
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Alpha 0 hides the icon, and a hidden one ignores taps; it keeps its 64dp slot, so
                // the save button's width does not shift when sharing is hidden.
                Image(
                    modifier = Modifier
                        .noRippleClickable { if (isShareButtonVisible) onShareButtonClicked() }
                        .size(64.dp)
                        .alpha(if (isShareButtonVisible) 1f else 0f),
                    painter = painterResource(R.drawable.ic_share_button),
                    contentDescription = null
                )
                // Padding is applied after weight and height, so it insets the button inside its
                // 64dp-tall slot rather than widening the slot. The click guard means an invisible
                // save button does nothing.
                BravevelButton(
                    stringResource(R.string.save),
                    modifier = Modifier
                        .weight(1f)
                        .height(64.dp)
                        .alpha(if (isSaveButtonVisible) 1f else 0f)
                        .padding(horizontal = 8.dp),
                    onClick = { if (isSaveButtonVisible) onSaveButtonClicked() },
                    backgroundColor = orange
                )
                // The same 64dp slot shows the menu drawable while the panel is closed and the
                // close drawable while it is open.
                Image(
                    modifier = Modifier
                        .noRippleClickable { if (isSettingMenuButtonVisible) onSettingButtonClicked() }
                        .size(64.dp)
                        .alpha(if (isSettingMenuButtonVisible) 1f else 0f),
                    painter = painterResource(
                        if (isInExtendedMenu) R.drawable.ic_setting_close
                        else R.drawable.ic_setting_menu
                    ),
                    contentDescription = null
                )
            }
        }
    }
}

/**
 * Stateful wrapper around the bar and the panel. Both remembered values have no key, so fileType
 * takes currentSelectedFileType only on first composition; later changes to that parameter are not
 * picked up. mExpanded starts false each time this composable enters composition.
 */
@Composable
fun BravevelBottomEditMenuExtended(
    modifier: Modifier = Modifier,
    isDigitizeButtonVisible: Boolean = true,
    digitizeButtonState: DigitizeButtonState = DigitizeButtonState.DEFAULT,
    isSettingMenuButtonVisible: Boolean = true,
    currentSelectedFileType: DocumentFileType = PDF,
    editingState: EditingState = EditingState.FromFiles,
    onDigitizeButtonClicked: () -> Unit = {},
    onSaveButtonClicked: () -> Unit = {},
    onShareButtonClicked: () -> Unit = {},
    onSettingButtonClicked: () -> Unit = {},
    onSelectedFileType: (DocumentFileType) -> Unit = {},
    onSelectedSaveInApp: (Boolean) -> Unit = {},
    onSelectedSaveOriginal: (Boolean) -> Unit = {},
    logAnalytic: (String) -> Unit = {},
    remainingFreeScans: MutableState<Int?>? = null
) {

    val mExpanded = remember { mutableStateOf(false) }
    val fileType = remember { mutableStateOf(currentSelectedFileType) }

    // The panel comes first in the Column and the bar second, so the bar is drawn over the panel's
    // offset part. The settings handler logs before it toggles: with the panel open it logs
    // "edi_menu_close_2", with it closed it logs "edi_menu". It then flips mExpanded and only
    // after that calls the caller's handler.
    Column {

        val localDensity = LocalDensity.current
        // Converts 226dp to pixels at the current density; at density 2.0 that is 452px. The panel
        // starts that far below its resting place and slides up. The exit uses a zero target
        // offset, so the panel is not moved on the way out.
        val smallHeight = with(localDensity) { 226.dp.toPx() }
        AnimatedVisibility(
            visible = mExpanded.value,
            enter = slideInVertically(
                initialOffsetY = {
                    smallHeight.toInt()
                }
            ),
            exit = slideOutVertically(targetOffsetY = { 0 })
        ) {
            // The 46dp offset pushes the panel down behind the bar's rounded top. The close action
            // and the file-type action get the shared state holders, mExpanded and fileType, along
            // with the caller's callbacks.
            ExtendedMenuContent(
                modifier = modifier.offset(y = 46.dp),
                state = editingState,
                type = fileType.value,
                onCloseButtonClicked = BravevelBottomEditMenuExtendedMenuCloseAction(logAnalytic, mExpanded),
                onSelectedFileType = BravevelBottomEditMenuExtendedFileTypeAction(fileType, onSelectedFileType),
                onSelectedSaveInApp = onSelectedSaveInApp,
                onSelectedSaveOriginal = onSelectedSaveOriginal
            )
        }

        // The modifier is not passed here; the digitize and settings visibility flags are.
        BravevelBottomEditMenu(
            isDigitizeButtonVisible = isDigitizeButtonVisible,
            digitizeButtonState = digitizeButtonState,
            isSettingMenuButtonVisible = isSettingMenuButtonVisible,
            onDigitizeButtonClicked = onDigitizeButtonClicked,
            onSaveButtonClicked = onSaveButtonClicked,
            onShareButtonClicked = onShareButtonClicked,
            onSettingButtonClicked = {
                logAnalytic(
                    if (mExpanded.value) "edi_menu_close_2" else "edi_menu"
                )
                mExpanded.value = !mExpanded.value
                onSettingButtonClicked()
            },
            isInExtendedMenu = mExpanded.value,
            remainingFreeScans = remainingFreeScans
        )
    }
}

/**
 * Builds the panel in one of two layouts chosen by state. For FromScanner it shows a "saving"
 * header with a close icon and two switch settings. For FromFiles the close icon moves onto the
 * "save as" header. Any other state value shows the file-type row with no close icon.
 */
@Composable
private fun ExtendedMenuContent(
    modifier: Modifier,
    state: EditingState,
    type: DocumentFileType,
    onCloseButtonClicked: () -> Unit = {},
    onSelectedFileType: (DocumentFileType) -> Unit = {},
    onSelectedSaveInApp: (Boolean) -> Unit = {},
    onSelectedSaveOriginal: (Boolean) -> Unit = {},
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(
                green,
                RoundedCornerShape(
                    topStart = 46.dp,
                    topEnd = 46.dp,
                ),
            )
    ) {
        // The 46dp bottom padding matches the offset applied by the caller, so the last row ends
        // above the part the bar covers.
        Column(
            modifier = Modifier
                .padding(start = 16.dp, top = 5.dp, end = 16.dp, bottom = 46.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BravevelChevron()

            // Header shown only for scanner edits; it carries the panel's close icon in that mode.
            if (state == EditingState.FromScanner) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, top = 26.dp, end = 20.dp, bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(R.string.saving),
                        modifier = Modifier.weight(1f),
                        color = white,
                        fontSize = 18.sp.getNonScaledSp(),
                        fontWeight = FontWeight.SemiBold,
                        style = bravevelTypography.titleLarge
                    )

                    // A 16dp close icon with a normal ripple click, unlike the bar's icons, which
                    // use noRippleClickable.
                    Icon(
                        modifier = Modifier
                            .size(16.dp).clickable {
                                onCloseButtonClicked.invoke()
                            },
                        painter = painterResource(R.drawable.ic_close),
                        contentDescription = null,
                        tint = white
                    )
                }
            }

            // The same scanner-only check gates the grouped save switches on a translucent rounded
            // card.
            if (state == EditingState.FromScanner) {
                Column(
                    modifier = Modifier
                        .background(white20, RoundedCornerShape(30.dp))
                        .padding(20.dp),
                ) {
                    // The caller's callbacks are passed straight in; each switch keeps its own
                    // checked state.
                    BraveVelSetting(
                        stringResource(R.string.setting_title_save_in_app),
                        stringResource(R.string.setting_description_save_in_app),
                        onSelectedSaveInApp
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    BraveVelSetting(
                        stringResource(R.string.setting_title_save_original_scan),
                        stringResource(R.string.setting_description_save_original_scan),
                        onSelectedSaveOriginal
                    )
                }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 26.dp, end = 20.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.setting_title_save_as),
                    modifier = Modifier.weight(1f),
                    color = white,
                    fontSize = 18.sp.getNonScaledSp(),
                    fontWeight = FontWeight.SemiBold,
                    style = bravevelTypography.titleLarge
                )
                // For file edits, the close icon sits on this header because there is no scanner
                // header above it.
                if (state == EditingState.FromFiles) {
                    Icon(
                        modifier = Modifier
                            .size(16.dp)
                            .clickable {
                                onCloseButtonClicked.invoke()
                            },
                        painter = painterResource(R.drawable.ic_close),
                        contentDescription = null,
                        tint = white
                    )
                }
            }
            // A translucent card holding the two file-type choices side by side, 32dp apart.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(white20, RoundedCornerShape(30.dp))
                    .padding(20.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The selected mark follows the type parameter, not a local state. onSelected
                // forwards only when it gets true, so deselect events are dropped and tapping the
                // current choice again can only report that same type.
                BravevelRadioButton(
                    title = PDF.title,
                    selected = type == PDF,
                    color = white,
                    onSelected = {
                        if (it)
                            onSelectedFileType(PDF)
                    }
                )
                Spacer(Modifier.size(width = 32.dp, height = 0.dp))
                BravevelRadioButton(
                    title = JPEG.title,
                    selected = type == JPEG,
                    color = white,
                    onSelected = {
                        if (it)
                            onSelectedFileType(JPEG)
                    }
                )
            }
            // A 36dp gap below the file-type card.
            Spacer(Modifier.size(width = 0.dp, height = 36.dp))
        }
    }
}

/**
 * One labelled switch row: title and subtitle fill the width beside the switch. The checked state
 * is local to each instance and always starts true. That first true is never reported, so the
 * caller hears only about later changes.
 */
@Composable
fun BraveVelSetting(title: String, subtitle: String, onCheckChanged: (Boolean) -> Unit) {
    val checkedState = remember { mutableStateOf(true) }
    Row {
        Column(Modifier.weight(1f).padding(end = 20.dp)) {
            Text(
                text = title,
                color = white,
                fontSize = 16.sp.getNonScaledSp(),
                fontWeight = FontWeight.Bold,
                style = bravevelTypography.labelMedium
            )
            Text(
                text = subtitle,
                color = white,
                fontSize = 14.sp.getNonScaledSp(),
                fontWeight = FontWeight.Medium,
                style = bravevelTypography.labelMedium,
            )
        }
        // On a toggle the local state is updated first, so the switch redraws at once, and then
        // the new value goes to onCheckChanged. Both thumbs are white; only the track colour shows
        // whether the switch is on.
        Switch(
            checked = checkedState.value,
            onCheckedChange = {
                checkedState.value = it
                onCheckChanged(it)
            },
            modifier = Modifier,
            colors = SwitchDefaults.colors(
                checkedThumbColor = white,
                checkedTrackColor = lightGreen,
                uncheckedThumbColor = white,
                uncheckedTrackColor = whiteTransparent
            )
        )
    }
}

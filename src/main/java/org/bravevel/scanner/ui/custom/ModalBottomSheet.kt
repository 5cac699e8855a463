/*
 * Builds the sorting and options modal bottom sheets, which both draw through one shared shell
 * that supplies the green container, the header and the close control. Each public sheet owns a
 * SheetState that skips partial expansion and a coroutine scope. On a dismiss request, the scope
 * runs the hide call and then hands the finished job to a completion handler that decides what to
 * report. The options content also keeps a deleted flag and a main-looper Handler, which its rows
 * receive. Undo clears the flag and every pending message on that handler.
 */
package org.bravevel.scanner.ui.custom

import android.os.Handler
import android.os.Looper
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import org.bravevel.scanner.R
import org.bravevel.scanner.extentions.noRippleClickable
import org.bravevel.scanner.models.OptionType
import org.bravevel.scanner.models.SortingType
import org.bravevel.scanner.ui.compose_extensions.getNonScaledSp
import org.bravevel.scanner.ui.theme.bravevelTypography
import org.bravevel.scanner.ui.theme.green
import org.bravevel.scanner.ui.theme.manrope
import org.bravevel.scanner.ui.theme.orange
import org.bravevel.scanner.ui.theme.white

/**
 * Lists every SortingType and reports through onDismiss, with null on a plain close per the
 * comment below; the default callback is the no-op object.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BravevelSortingBottomSheet(onDismiss: (SortingType?) -> Unit = BravevelSortingSelectNoOp) {
    // Skipping partial expansion means the sheet has no half-height stop between expanded and
    // hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The scope is tied to this composition, so hide jobs it launched are cancelled if the sheet
    // leaves composition.
    val scope = rememberCoroutineScope()
    // The shell wires this lambda to both the system dismiss request and a tap on the header, so
    // both paths share this hide-then-report sequence.
    DefaultModalBottomSheet(
        sheetState,
        stringResource(R.string.sorting),
        {
            // invokeOnCompletion is attached to the Job that launch returns, so the handler runs
            // only after the hide coroutine has ended, normally or by cancellation.
            scope.launch {
                hideBravevelSortingSheet(sheetState)
            }.invokeOnCompletion(
                // invokeOnCompletion also runs when hide() is cancelled, so the visibility check
                // stops a dismiss from being reported while the sheet is still showing. Closing
                // without picking an entry reports null.
                BravevelSortingDismissHandler(sheetState, onDismiss)
            )
        }
    ) {
        // Row selection gets the same scope, state and callback as the dismiss path, so a pick can
        // hide the sheet before it is reported.
        SortingBottomSheetContent(BravevelSortingSelectAction(scope, sheetState, onDismiss))
    }
}

/**
 * Has the same shape as the sorting sheet, but lists a caller-supplied subset of OptionType, by
 * default all entries, and forwards an undo callback to the content.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BravevelOptionsBottomSheet(
    items: List<OptionType> = OptionType.entries,
    onDismiss: (OptionType?) -> Unit = BravevelOptionsSelectNoOp,
    onUndoDelete: () -> Unit = BravevelOptionsUndoDeleteNoOp,
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    DefaultModalBottomSheet(
        sheetState,
        stringResource(R.string.options),
        {
            // Follows the same pattern as the sorting sheet: the handler runs once the hide job
            // completes.
            scope.launch {
                hideBravevelOptionsSheet(sheetState)
            }.invokeOnCompletion(
                // Closing without picking an entry reports null.
                BravevelOptionsDismissHandler(sheetState, onDismiss)
            )
        }
    ) {
        // onUndoDelete passes through untouched to the undo panel inside the content.
        OptionsBottomSheetContent(
            items,
            BravevelOptionsSelectAction(scope, sheetState, onDismiss),
            onUndoDelete
        )
    }
}

@Composable
private fun SortingBottomSheetContent(onDismiss: (SortingType) -> Unit = SortingDefaultDismiss) {
    // The 8dp top and 64dp bottom spacers sit outside the LazyColumn, so they stay fixed while the
    // list scrolls.
    Spacer(Modifier.height(8.dp))

    // The 20dp horizontal padding matches the header row's start and end padding, so the rows line
    // up with the title.
    LazyColumn(modifier = Modifier.padding(horizontal = 20.dp)) {
        // items(count) makes one row per index from 0 to size minus 1, and each row gets the
        // LazyItemScope, the full entries list and its index rather than a single entry.
        items(SortingType.entries.size) { index ->
            SortingItemContent(this, index, SortingType.entries, onDismiss)
        }
    }

    Spacer(Modifier.height(64.dp))
}


/**
 * Shows the options list until isItemDeleted turns true, then shows an undo panel in its place;
 * both states share the remembered flag and handler.
 */
@Composable
private fun OptionsBottomSheetContent(
    entries: List<OptionType> = OptionType.entries,
    onDismiss: (OptionType) -> Unit = OptionsBottomSheetContentSelectNoOp,
    onUndoDelete: () -> Unit = OptionsBottomSheetContentUndoDeleteNoOp
) {
    // The flag starts false, so the list shows first. It is held by remember and not saved, so it
    // resets when this content leaves composition.
    val isItemDeleted = remember { mutableStateOf(false) }
    // The handler is remembered so the one that queued the delayed dismissal is the same one undo
    // clears; a new instance on each recomposition would not hold that runnable.
    val handler = remember { mutableStateOf(Handler(Looper.getMainLooper())) }

    Spacer(Modifier.height(8.dp))

    // animateContentSize animates the height change when the column swaps between the list and the
    // shorter undo panel.
    Column(Modifier.animateContentSize()) {
        if (isItemDeleted.value) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The whole inner column, icon and label together, is the undo tap target.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Undo restores the list and cancels any pending deletion
                            onUndoDelete()
                            // Resetting the flag recomposes this content back into the list
                            // branch.
                            isItemDeleted.value = false
                            // A null token removes every callback and message posted to this
                            // handler, not just the delayed dismissal.
                            handler.value.removeCallbacksAndMessages(null)
                        },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Tint Unspecified keeps the drawable's own colours instead of applying a
                    // tint.
                    Icon(
                        painterResource(R.drawable.ic_undo),
                        null,
                        Modifier.width(48.dp),
                        tint = Color.Unspecified
                    )
                    Spacer(Modifier.height(10.dp))
                    Text(
                        stringResource(R.string.undo), style = TextStyle(
                            color = orange,
                            fontSize = 20.sp.getNonScaledSp(),
                            fontWeight = FontWeight.ExtraBold,
                            fontFamily = manrope,
                            textAlign = TextAlign.Center
                        )
                    )
                }
                Spacer(Modifier.height(44.dp))
                // Deleted-state message shown below the undo control for as long as the flag stays
                // true.
                Text(
                    stringResource(R.string.delete_dialog_deleted), style = TextStyle(
                        color = white,
                        fontSize = 18.sp.getNonScaledSp(),
                        fontWeight = FontWeight.Bold,
                        fontFamily = manrope,
                        textAlign = TextAlign.Center
                    )
                )
            }
        } else
            LazyColumn(modifier = Modifier.padding(horizontal = 20.dp)) {
                // Every row receives the shared flag and handler, which lets a row switch the
                // sheet into the undo view. An empty entries list leaves only the spacers.
                items(entries.size) { index ->
                    OptionsItemContent(this, index, entries, onDismiss, isItemDeleted, handler)
                }
            }
    }

    Spacer(Modifier.height(64.dp))
}

/**
 * title defaults to an empty string. onDismiss is used twice: as the sheet's dismiss request and,
 * through DefaultModalSheetDismiss, as the header's click.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DefaultModalBottomSheet(
    sheetState: SheetState,
    title: String = "",
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // The custom dragHandle replaces the default grip with a header holding the chevron, the title
    // and the close icon.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = green,
        dragHandle = {
            Column(
                Modifier.noRippleClickable(DefaultModalSheetDismiss(onDismiss)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(5.dp))
                BravevelChevron()
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, end = 20.dp, top = 26.dp, bottom = 10.dp)
                ) {
                    // weight(1f) lets the title take the remaining row width, which pushes the
                    // icon to the row's end.
                    Text(
                        title,
                        Modifier.weight(1f),
                        white,
                        fontSize = 18.sp.getNonScaledSp(),
                        fontWeight = FontWeight.SemiBold,
                        style = bravevelTypography.titleLarge
                    )
                    // The icon has no click handler of its own, so taps on it reach the header
                    // column's noRippleClickable, which dismisses the sheet.
                    Icon(
                        painterResource(R.drawable.ic_close),
                        null,
                        Modifier.size(16.dp),
                        tint = white
                    )
                }
            }
        },
        content = content
    )
}

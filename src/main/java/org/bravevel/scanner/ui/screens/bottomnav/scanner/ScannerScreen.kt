/*
 * Builds the scanner screen: a camera fragment fills the background, and a message pill and scan
 * previews are layered over it. ScannerScreen reads isBig and scannerMessage from the view model's
 * LiveData. It keeps two saveable flags that choose between the full-screen preview, the bottom
 * thumbnail area and the delete-all dialog. Child callbacks first notify the view model and then
 * flip those flags, while the view model supplies the bitmaps and the scan count. Whenever isBig
 * changes, dismissBigScanAfterDelay is launched again, and BigScanPreview replaces the thumbnail
 * while isBig is true.
 */
package org.bravevel.scanner.ui.screens.bottomnav.scanner

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.EaseIn
import androidx.compose.animation.core.EaseInBack
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.EaseOutBack
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.fragment.app.FragmentManager
import org.bravevel.scanner.R
import org.bravevel.scanner.extentions.noRippleClickable
import org.bravevel.scanner.models.ScannerMessage
import org.bravevel.scanner.ui.compose_extensions.getNonScaledSp
import org.bravevel.scanner.ui.custom.BravevelButton
import org.bravevel.scanner.ui.custom.BravevelCloseButton
import org.bravevel.scanner.ui.custom.BravevelDialog
import org.bravevel.scanner.ui.custom.BravevelScanCounter
import org.bravevel.scanner.ui.custom.FragmentContainer
import org.bravevel.scanner.ui.custom.KeepScreenOn
import org.bravevel.scanner.ui.custom.ScanPreview
import org.bravevel.scanner.ui.theme.green
import org.bravevel.scanner.ui.theme.orange
import org.bravevel.scanner.ui.theme.white
import org.bravevel.scanner.ui.theme.bravevelTypography

@Composable
fun ScannerScreen(
    scannerViewModel: ScannerViewModel,
    manager: FragmentManager?,
    onBottomNavVisibility: (isVisible: Boolean) -> Unit,
    onNavigateToEditorScreen: () -> Unit
) {
    // Until the LiveData emits, isBig reads false, so the small thumbnail layout is the one shown
    // first.
    val isBig by scannerViewModel.isBig().observeAsState(false)
    // rememberSaveable keeps the preview and dialog flags across recreation, so an open preview or
    // dialog stays open after a configuration change.
    val showScanPreview = rememberSaveable { mutableStateOf(false) }
    val showDeleteAllDialog = rememberSaveable { mutableStateOf(false) }
    // ScannerMessage.FirstTime is shown until the LiveData delivers its first value.
    val scannerMessage by scannerViewModel.scannerMessage.observeAsState(ScannerMessage.FirstTime)

    KeepScreenOn()

    Column {
        // A tap that reaches this background Box, rather than a clickable child, calls
        // onBottomNavVisibility(true). This is how the bar comes back after a new scan hides it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .noRippleClickable { onBottomNavVisibility(true) },
        ) {
            if (showDeleteAllDialog.value) {
                // Each button clears the flag itself after its view-model call: positive deletes
                // every scan, negative reports the cancel. setShowDialog hands the dialog direct
                // write access to the same flag.
                BravevelDialog(
                    title = stringResource(R.string.dialog_title_delete_all),
                    description = stringResource(R.string.dialog_description_delete_all),
                    positiveButtonText = stringResource(R.string.dialog_positive_delete_all),
                    negativeButtonText = stringResource(R.string.dialog_negative_delete_all),
                    setShowDialog = { showDeleteAllDialog.value = it },
                    onPositiveButtonClick = {
                        scannerViewModel.deleteAllScans()
                        showDeleteAllDialog.value = false
                    },
                    onNegativeButtonClick = {
                        scannerViewModel.onDeleteAllCancel()
                        showDeleteAllDialog.value = false
                    },
                )
            }

            // The camera is declared before the overlay Column, so Box stacking draws the pill and
            // previews above it.
            CameraView(manager)

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .systemBarsPadding(),
            ) {
                // zIndex(2) makes the pill draw above its Column sibling, so a preview scaling in
                // cannot cover the message.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, end = 24.dp, top = 32.dp)
                        .zIndex(2.0f),
                    contentAlignment = Alignment.TopCenter,
                ) {
                    MessagePil(scannerMessage)
                }

                // A true target shows the full ScanPreview. A false target shows the bottom area
                // with the thumbnail or the big scan.
                AnimatedContent(
                    targetState = showScanPreview.value,
                    transitionSpec = {
                        if (!targetState && initialState) {
                            // This branch covers closing the preview (true to false), where
                            // EaseOutBack makes the incoming content overshoot as it grows.
                            // Opening uses EaseInBack, which dips before growing. In both cases
                            // the new content scales in over 150 ms while the old content shrinks
                            // over 250 ms.
                            scaleIn(animationSpec = tween(150, easing = EaseOutBack)) togetherWith
                                    scaleOut(animationSpec = tween(250, easing = EaseIn))
                        } else {
                            scaleIn(animationSpec = tween(150, easing = EaseInBack)) togetherWith
                                    scaleOut(animationSpec = tween(250, easing = EaseIn))
                        }
                    },
                    content = { isPreviewVisible ->
                        if (isPreviewVisible) {
                            // When getLastScan() returns null, the true state draws nothing at
                            // all, not even a Spacer. Closing calls onClosedPreview before the
                            // flag is cleared.
                            scannerViewModel.getLastScan()?.let { bitmap ->
                                ScanPreview(
                                    bitmap = bitmap,
                                    onClick = {
                                        scannerViewModel.onClosedPreview()
                                        showScanPreview.value = false
                                    },
                                )
                            }
                        } else {
                            Spacer(modifier = Modifier.weight(1.0f))
                            // When currentScan holds no bitmap, the elvis fallback Spacer is drawn
                            // instead. None of the effects below start in that case.
                            scannerViewModel.currentScan.value
                                ?.let { bitmap ->
                                    // Hidden when a scan first shows, not on every recomposition,
                                    // so a tap on the background can show the bar again.
                                    LaunchedEffect(bitmap) { onBottomNavVisibility(false) }

                                    // The effect is keyed on isBig, so it restarts on every change
                                    // of isBig. It is also cancelled when this branch leaves
                                    // composition, for example when the full preview opens or
                                    // currentScan becomes null.
                                    LaunchedEffect(isBig) {
                                        dismissBigScanAfterDelay(scannerViewModel)
                                    }

                                    AnimatedContent(
                                        targetState = isBig,
                                        transitionSpec = {
                                            if (initialState) {
                                                // Both branches use identical specs: 150 ms EaseOut
                                                // in and 250 ms EaseOut out. The direction of the
                                                // change therefore does not alter the animation.
                                                scaleIn(
                                                    animationSpec = tween(
                                                        durationMillis = 150,
                                                        easing = EaseOut
                                                    )
                                                ) togetherWith
                                                        scaleOut(
                                                            animationSpec = tween(
                                                                durationMillis = 250,
                                                                easing = EaseOut
                                                            )
                                                        )
                                            } else {
                                                scaleIn(
                                                    animationSpec = tween(
                                                        durationMillis = 150,
                                                        easing = EaseOut
                                                    )
                                                ) togetherWith
                                                        scaleOut(
                                                            animationSpec = tween(
                                                                durationMillis = 250,
                                                                easing = EaseOut
                                                            )
                                                        )
                                            }
                                        },
                                        label = "",
                                    ) { isBig ->
                                        if (isBig) {
                                            // The lambda's isBig shadows the outer state and holds
                                            // the target this content was created for. An outgoing
                                            // copy keeps its own layout while it animates out.
                                            BigScanPreview(bitmap)
                                        } else {
                                            // scanCount is re-read on each recomposition. A
                                            // thumbnail tap reports to the view model and opens
                                            // the full preview. The delete-all path reports to the
                                            // view model and then raises the dialog flag.
                                            SmallScanPreview(
                                                bitmap = bitmap,
                                                scanCount = scannerViewModel.getScanCount(),
                                                onClick = {
                                                    scannerViewModel.onScanPreviewTapped()
                                                    showScanPreview.value = true
                                                },
                                                onDeleteClick = { scannerViewModel.deleteLastScan() },
                                                onShowDeleteAlDialog = {
                                                    scannerViewModel.onDeleteAllShown()
                                                    showDeleteAllDialog.value = true
                                                },
                                                onNavigateToEditorScreen = onNavigateToEditorScreen,
                                            )
                                        }
                                    }
                                }
                                ?: Spacer(Modifier.weight(1.0f))
                        }
                    },
                    label = "",
                )
            }
        }
    }
}

/**
 * Lays out a 110 by 170 dp thumbnail column at the bottom start, with the counter and close button
 * on top of the image. The Done button sits at the far end of the same row. Close taps either
 * delete the latest scan or, on every third tap in a row, open the delete-all dialog.
 */
@Composable
fun SmallScanPreview(
    bitmap: Bitmap,
    scanCount: Int,
    onClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onShowDeleteAlDialog: () -> Unit,
    onNavigateToEditorScreen: () -> Unit,
) {
    // This uses remember without saveable. The count is lost on recreation and whenever this
    // composable leaves composition, for example when the big or full preview replaces it.
    var deletedCount by remember { mutableIntStateOf(0) }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomStart,
    ) {
        Row(
            modifier = Modifier
                .padding(start = 24.dp, end = 24.dp, bottom = 36.dp),
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.Start,
        ) {
            Column(
                modifier = Modifier
                    .height(170.dp)
                    .width(110.dp),
                verticalArrangement = Arrangement.Top,
            ) {
                // The weighted Spacer takes whatever height the Box leaves in the fixed 170 dp
                // column, which keeps the Box at the bottom.
                Spacer(modifier = Modifier.weight(1.0f))

                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.TopCenter,
                ) {
                    // zIndex(3) makes this row draw above the Image. The Image is declared later
                    // in the same Box and would otherwise cover the counter and close button.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .zIndex(3.0f),
                    ) {
                        // The counter appears only for two or more scans. With zero or one scan,
                        // only the close button shows.
                        if (scanCount > 1) {
                            BravevelScanCounter(count = scanCount.toString())
                        }

                        Spacer(modifier = Modifier.weight(1f))

                        BravevelCloseButton(
                            onDeleteCurrentScan = {
                                if (deletedCount < 2) {
                                    onDeleteClick()
                                    deletedCount++
                                } else {
                                    deletedCount = 0
                                    onShowDeleteAlDialog()
                                }
                            },
                            onDeleteAll = onShowDeleteAlDialog,
                        )
                    }

                    // FillBounds stretches the bitmap to the box whatever its aspect ratio.
                    // Padding comes before clip, so the rounded corners sit inside the 5 dp inset.
                    // Because clickable follows clip, only the inset, rounded area responds to
                    // taps.
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(5.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .clickable(onClick = onClick),
                        contentScale = ContentScale.FillBounds,
                    )
                }
            }

            // This Spacer pushes the Done button to the end of the row, away from the thumbnail.
            Spacer(modifier = Modifier.weight(1f))

            BravevelButton(
                text = stringResource(R.string.scanning_done_button),
                onClick = onNavigateToEditorScreen,
                backgroundColor = orange,
            )
        }
    }
}

/**
 * visible starts false, and the effect sets it to true after the first composition.
 * AnimatedVisibility therefore sees a false-to-true change and plays the 300 ms EaseOutBack
 * scale-in; starting at true would skip the enter animation. When the key becomes true the effect
 * runs once more, writes true again, and nothing changes.
 */
@Composable
fun BigScanPreview(bitmap: Bitmap) {
    val visible = remember { mutableStateOf(false) }

    LaunchedEffect(visible.value) {
        visible.value = true
    }

    AnimatedVisibility(
        visible = visible.value,
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 16.dp, end = 16.dp, top = 50.dp, bottom = 16.dp),
        enter = scaleIn(
            animationSpec = tween(300, easing = EaseOutBack),
        )
    ) {
        Column(
            verticalArrangement = Arrangement.Top
        ) {
            // The height is fixed at 520 dp, and FillBounds stretches the bitmap to the full width
            // and that height regardless of its proportions.
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(520.dp)
                    .clip(RoundedCornerShape(24.dp)),
                contentScale = ContentScale.FillBounds,
            )
        }
    }
}

@Composable
fun CameraView(manager: FragmentManager?) {
    // The fragment container is composed only when a FragmentManager is passed. A null manager
    // leaves the camera area empty.
    manager?.let {
        FragmentContainer(
            Modifier.fillMaxSize(),
            manager,
            CameraFragmentContainerAdder,
        )
    }
}

@Composable
fun MessagePil(
    scannerMessage: ScannerMessage,
) {
    // background comes before animateContentSize. When a new message changes the text width, the
    // white pill therefore resizes over 100 ms instead of jumping.
    Box(
        modifier = Modifier
            .background(white, RoundedCornerShape(24.dp))
            .animateContentSize(
                animationSpec = tween(
                    durationMillis = 100,
                    easing = EaseIn
                )
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Each ScannerMessage carries its own string resource, which is resolved here on every
        // recomposition.
        Text(
            text = stringResource(scannerMessage.stringRes),
            modifier = Modifier
                .padding(
                    horizontal = 30.dp,
                    vertical = 10.dp
                ),
            color = green,
            fontSize = 12.sp.getNonScaledSp(),
            textAlign = TextAlign.Center,
            style = bravevelTypography.labelMedium,
        )
    }
}

/**
 * The three composables are emitted without a parent layout, so the preview draws them stacked in
 * the same place.
 */
@Preview(showSystemUi = true)
@Composable
fun Preview() {
    MessagePil(ScannerMessage.ScanComplete)
    // The drawable is decoded on every composition of the preview. SmallScanPreview receives a
    // count of 2, so its counter is visible.
    val bitmap = BitmapFactory.decodeResource(LocalContext.current.resources, R.drawable.scan_preview)
    SmallScanPreview(bitmap, 2, {}, {}, {}, {})
    BigScanPreview(BitmapFactory.decodeResource(LocalContext.current.resources, R.drawable.scan_preview))
}

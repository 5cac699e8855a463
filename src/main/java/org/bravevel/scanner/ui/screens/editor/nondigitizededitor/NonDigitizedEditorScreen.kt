/*
 * Draws the editing screen for one non-digitized scanned page: a toolbar, the page image inside an
 * ImageCropper, and rotate and delete actions below it. Saving is driven by the shared isCropping
 * flag. The toolbar save button or the dialog's save action sets it, and onCropStart clears it and
 * passes the cropped bitmap to onImageCropped. saveChangesDialogOpen also decides, at crop time,
 * whether the screen leaves after saving. The save button appears only after ImageCropper reports
 * an edit through onSetEdited, which sets the Success state's shouldShowSaveButton.
 */
package org.bravevel.scanner.ui.screens.editor.nondigitizededitor

import android.graphics.BitmapFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.bravevel.scanner.R
import org.bravevel.scanner.database.models.ResolvableImage
import org.bravevel.scanner.database.models.ScannedDocument
import org.bravevel.scanner.ui.compose_extensions.getNonScaledSp
import org.bravevel.scanner.ui.cropper.ImageCropper
import org.bravevel.scanner.ui.cropper.model.OutlineType
import org.bravevel.scanner.ui.cropper.model.RectCropShape
import org.bravevel.scanner.ui.cropper.settings.CropDefaults
import org.bravevel.scanner.ui.cropper.settings.CropOutlineProperty
import org.bravevel.scanner.ui.custom.BravevelDialog
import org.bravevel.scanner.ui.screens.editor.EditingState
import org.bravevel.scanner.ui.screens.editor.UndoInner
import org.bravevel.scanner.ui.screens.editor.digitized_editor_screen.PageToolbar
import org.bravevel.scanner.ui.theme.Green
import org.bravevel.scanner.ui.theme.Manrope
import org.bravevel.scanner.ui.theme.OffWhite

@Composable
fun NonDigitizedEditorScreen(
    screenState: NonDigitizedEditorViewModel.ScreenState,
    editingState: EditingState,
    onTappedRotate: () -> Unit,
    onTappedDelete: () -> Unit,
    onTappedContrast: () -> Unit,
    onTappedUndo: () -> Unit,
    pageNumber: Int,
    totalPages: Int,
    goToNextPage: () -> Unit,
    goToPreviousPage: () -> Unit,
    navigateBack: () -> Unit,
    saveChanges: () -> Unit,
    onImageCropped: ((ImageBitmap) -> Unit)? = null,
    logAnalytic: ((event:String) -> Unit)? = null,
) {
    // Set true by both save paths and set back to false in onCropStart once the cropped bitmap has
    // been delivered.
    val isCropping = remember { mutableStateOf(false) }
    // Besides showing the dialog, this flag is read in onCropStart. A save that started from the
    // dialog therefore navigates back afterwards, while a save from the toolbar stays on the
    // screen.
    val saveChangesDialogOpen = remember { mutableStateOf(false) }
    // Null for any other screen state. In that case the toolbar hides the save button, back
    // navigates directly and no image is drawn.
    val successState = screenState as? NonDigitizedEditorViewModel.ScreenState.Success

    // Converts the 20dp handle size to pixels for the current density, so a density of 2.0 gives
    // 40px handles.
    val cornerPx = with(LocalDensity.current) { 20.dp.toPx() }

    // Remembered once, so the handle size captured here is not refreshed if the density changes
    // later. Zoom is allowed, but pan, fling and rotation are off, and a crop cannot go below 150
    // by 150.
    val cropProperties = remember {
        mutableStateOf(
            CropDefaults.properties(
                handleSize = cornerPx,
                contentScale = ContentScale.Inside,
                cropOutlineProperty = CropOutlineProperty(
                    OutlineType.Rect,
                    RectCropShape(0, "Rect")
                ),
                overlayRatio = 1f,
                pannable = false,
                fling = false,
                zoomable = true,
                rotatable = false,
                minDimension = IntSize(150,150)
            )
        )
    }

    if (successState != null) {
        // With no pages left, LaunchedEffect(Unit) calls navigateBack once while this branch stays
        // composed. The early return keeps the rest of the screen from being built over an empty
        // document.
        if (successState.numberOfPages == 0) {
            LaunchedEffect(Unit) { navigateBack() }
            return
        }
    }

    // Composed on every pass but only visible while saveChangesDialogOpen is true.
    SaveChangesDialog(
        dialogOpen = saveChangesDialogOpen,
        closeDialog = { saveChangesDialogOpen.value = false },
        actionTapped = { saveChangesTapped ->
            if (saveChangesTapped) {
                logAnalytic?.invoke("pre_save_changes")
                // The dialog is left open on purpose, so onCropStart still sees the flag and
                // navigates back once the crop has arrived.
                isCropping.value = true
            } else {
                logAnalytic?.invoke("pre_discard_changes")
                // Discarding closes the dialog and leaves at once, without touching isCropping, so
                // no crop is produced.
                saveChangesDialogOpen.value = false
                navigateBack()
            }
        }
    )


    Column(
        Modifier
            .fillMaxSize()
            .background(OffWhite)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PageToolbar(
            editingState = editingState,
            pageNumber = pageNumber,
            totalPages = totalPages,
            goToNextPage = goToNextPage,
            goToPreviousPage = goToPreviousPage,
            navigateToPreviousScreen = {
                if (successState?.shouldShowSaveButton?.value == true) {
                    // Back with unsaved edits asks first instead of leaving. Without edits, or
                    // without a Success state, back leaves directly.
                    saveChangesDialogOpen.value = true
                } else navigateBack()
            },
            saveChanges = { isCropping.value = true },
            showSaveButton = successState?.shouldShowSaveButton?.value ?: false
        )

        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                Modifier
                    .padding(start = 8.dp, end = 8.dp)
                    .weight(0.7f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                // Read from the Success state's image holder. While it is null the 70% box stays
                // empty.
                val shownImage = successState?.image?.value

                if (successState != null && shownImage != null) {

                    // Cropping and deleting are both driven by the state passed in here, and the
                    // results come back through the callbacks below.
                    ImageCropper(
                        imageBitmap = shownImage,
                        contentDescription = null,
                        cropStyle = CropDefaults.style(
                            drawGrid = false,
                            overlayColor = Color.Transparent,
                            handleColor = Green
                        ),
                        cropProperties = cropProperties.value,
                        isCropping = isCropping.value,
                        deleting = successState.deleting.value,
                        modifierBorderColor = Color.Transparent,
                        onDrag = { },
                        onCropStart = { crop ->
                            isCropping.value = false
                            onImageCropped?.invoke(crop)
                            if (saveChangesDialogOpen.value) navigateBack()
                        },
                        onSetEdited = {
                            if (!successState.shouldShowSaveButton.value) {
                                // Guarded so the state is written only on the first edit rather
                                // than on every edit callback.
                                successState.shouldShowSaveButton.value = true
                            }
                        }
                    )

                    // While a delete is pending, a full-size overlay covers the image. Any tap on
                    // it calls onTappedUndo, and indication = null suppresses the ripple.
                    if (successState.deleting.value) {
                        val interactionSource = remember { MutableInteractionSource() }
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = null,
                                    onClick = onTappedUndo
                                ),
                            contentAlignment = Alignment.TopStart
                        ) {
                            UndoInner()
                        }
                    }
                }
            }
            // Takes the remaining 30% of the height, against the image area's 70% weight.
            Row(
                Modifier
                    .weight(.3f)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // While a page is being deleted the toolbar actions are hidden
                if (successState?.deleting?.value != true) {
                    IconWithBottomText(
                        iconResource = R.drawable.ic_rotate,
                        onTapped = onTappedRotate,
                        textResource = R.string.rotate
                    )

                    Spacer(Modifier.width(4.dp))
                    IconWithBottomText(
                        iconResource = R.drawable.ic_delete,
                        onTapped = onTappedDelete,
                        textResource = R.string.delete
                    )
                }
            }
        }
    }
}

/**
 * Shows BravevelDialog only while dialogOpen is true. The positive button reports true (save) and
 * the negative button reports false (discard). Dismissing it with setShowDialog(false) only closes
 * it and reports no choice.
 */
@Composable
private fun SaveChangesDialog(
    dialogOpen: State<Boolean>,
    closeDialog: () -> Unit,
    actionTapped: (Boolean) -> Unit
) {
    if (dialogOpen.value) {
        BravevelDialog(
            title = stringResource(R.string.dialog_edit_scan_unsaved_changes_title),
            description = stringResource(R.string.dialog_edit_scan_unsaved_changes_desc),
            positiveButtonText = stringResource(R.string.dialog_edit_scan_unsaved_changes_top_button),
            negativeButtonText = stringResource(R.string.dialog_edit_scan_unsaved_changes_bottom_button),
            positiveButtonFilled = false,
            setShowDialog = { if(!it) closeDialog() },
            onPositiveButtonClick = { actionTapped(true) },
            onNegativeButtonClick = { actionTapped(false) },
        )
    }
}

/**
 * Clickable column at least 74dp wide and exactly 56dp tall, with the icon above a label. The
 * defaults give a files icon with the page label and a no-op tap.
 */
@Composable
fun IconWithBottomText(
    iconResource: Int = R.drawable.ic_files,
    textResource: Int = R.string.page,
    onTapped: () -> Unit = {}
) {
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier.clickable(interactionSource = interactionSource, indication = null,  onClick = onTapped)
            .widthIn(min = 74.dp).height(56.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painterResource(id = iconResource),
            contentDescription = null,
            tint = Color.Unspecified
        )

        Text(
            text = stringResource(textResource),
            style = TextStyle(
                color = Green,
                fontSize = 12.sp.getNonScaledSp(),
                fontWeight = FontWeight.Bold,
                fontFamily = Manrope,
                textAlign = TextAlign.Center
            ),
            modifier = Modifier.padding(start = 8.dp, end = 8.dp, top = 6.dp)
        )
    }

}

/**
 * Builds a Success state from three copies of a sample bitmap, with numberOfPages at 10 so the
 * early navigateBack path is not taken.
 */
@Preview
@Composable
private fun Preview() {
    val scanResource = BitmapFactory.decodeResource(LocalContext.current.resources, R.drawable.scan_preview)
    val doc = ScannedDocument()
    doc.bitmapScans = listOf(
        ResolvableImage(scanResource),
        ResolvableImage(scanResource),
        ResolvableImage(scanResource),
    )
    val successState = NonDigitizedEditorViewModel.ScreenState.Success(
        numberOfPages = 10,
        currentPageIndex = 1,
        currentPage = doc,
        saveRequested = false,
        shouldShowSaveButton = mutableStateOf(true),
        image = mutableStateOf(scanResource.asImageBitmap()),
        deleting = mutableStateOf(true)
    )
    NonDigitizedEditorScreen(
        screenState = successState,
        editingState = EditingState.FromFiles,
        onTappedRotate = {},
        onTappedDelete = {},
        onTappedContrast = {},
        onTappedUndo = {},
        pageNumber = 1,
        totalPages = 10,
        goToNextPage = {},
        goToPreviousPage = {},
        navigateBack = {},
        saveChanges = {},
        logAnalytic = {}
    )
}

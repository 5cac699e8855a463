/*
 * Builds the editor's document area and its small overlays from the view model's DocumentState,
 * and renders them in previews. DocumentLayout reads the current state and turns the scanned or
 * digitized data into one DocumentPageState per page. It passes that list, with the same scroll
 * state, index and callbacks in every branch, to DocumentLayoutContent. UndoInner and
 * ErrorMessageLayout are separate pieces the screen places around that list. The previews fill a
 * ScannedDocument or DocumentWithDigitizedPages with sample bitmaps or text, wrap it in a
 * remembered state, and render either a single page or the whole EditorScreen with callbacks that
 * do nothing.
 */
package org.bravevel.scanner.ui.screens.editor

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asAndroidBitmap
import org.bravevel.scanner.database.models.DigitizedDocumentPage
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
import androidx.compose.ui.Alignment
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
import org.bravevel.scanner.ui.compose_extensions.getNonScaledSp
import org.bravevel.scanner.ui.theme.manrope
import org.bravevel.scanner.ui.theme.orange
import org.bravevel.scanner.ui.theme.ovalRoundCorners
import org.bravevel.scanner.ui.theme.red
import org.bravevel.scanner.ui.theme.spaceSmallMedium
import org.bravevel.scanner.ui.theme.spaceXlarge
import org.bravevel.scanner.ui.theme.white
import org.bravevel.scanner.ui.theme.bravevelTypography
import android.graphics.Bitmap
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import org.bravevel.scanner.database.models.ResolvableImage
import org.bravevel.scanner.database.models.ScannedDocument
import org.bravevel.scanner.models.DocumentWithDigitizedPages
import org.bravevel.scanner.ui.preview_utils.PreviewStrings
import org.bravevel.scanner.ui.preview_utils.ThemePreviews
import org.bravevel.scanner.ui.screens.editor.EditorViewModel.DocumentState

// Builds the page list for the current document state and hands it to DocumentLayoutContent.
@Composable
internal fun ColumnScope.DocumentLayout(
    state: State<EditorViewModel.DocumentState>,
    listShouldSnap: Boolean,
    currentIndex: Int?,
    listState: LazyListState,
    editDigitizedPage: (DigitizedDocumentPage) -> Unit,
    editNonDigitizedPage: (Int) -> Unit,
    onDeleteTapped: (Int) -> Unit,
    onSwapTapped: (Int) -> Unit,
    logAnalytic: (String) -> Unit,
) {
    // Reading state.value here subscribes this composable to the state, so a switch between states
    // recomposes the list with a new page mapping. Any DocumentState subtype not matched below
    // falls to the empty else branch, which emits nothing, so neither the list nor its weighted
    // space appears.
    when (val s = state.value) {
        is EditorViewModel.DocumentState.Default -> {
            // In Default each scan becomes a NonDigitized page holding its converted Android
            // bitmap. A null entry in bitmapScans becomes NonDigitized(null) through the safe
            // call, not an exception, so three scans always give three pages.
            DocumentLayoutContent(
                modifier = Modifier
                    .weight(1f),
                documentPages = s.displayedData.bitmapScans.map { bitmap ->
                    DocumentPageState.NonDigitized(bitmap?.asAndroidBitmap())
                },
                listShouldSnap=listShouldSnap,
                currentIndex=currentIndex,
                listState=listState,
                editDigitizedPage=editDigitizedPage,
                editNonDigitizedPage=editNonDigitizedPage,
                onDeleteTapped=onDeleteTapped,
                onSwapTapped=onSwapTapped,
                logAnalytic=logAnalytic
            )
        }
        is EditorViewModel.DocumentState.Digitizing -> {
            // While digitizing, the scan images are ignored and every position gets the same
            // Digitizing placeholder. The list still has one entry per scan, so currentIndex and
            // the list state keep pointing at the same positions as before the switch.
            DocumentLayoutContent(
                modifier = Modifier
                    .weight(1f),
                documentPages = s.displayedData.bitmapScans.map { bitmap ->
                    DocumentPageState.Digitizing
                },
                listShouldSnap=listShouldSnap,
                currentIndex=currentIndex,
                listState=listState,
                editDigitizedPage=editDigitizedPage,
                editNonDigitizedPage=editNonDigitizedPage,
                onDeleteTapped=onDeleteTapped,
                onSwapTapped=onSwapTapped,
                logAnalytic=logAnalytic
            )
        }
        is EditorViewModel.DocumentState.Digitized -> {
            // One state per scan, matched to its digitized page by index, so list positions stay
            // the scan indices; a scan without a digitized page shows its original image.
            DocumentLayoutContent(
                modifier = Modifier
                    .weight(1f),
                documentPages = s.displayedData.getPagesAsStates(false),
                listShouldSnap=listShouldSnap,
                currentIndex=currentIndex,
                listState=listState,
                editDigitizedPage=editDigitizedPage,
                editNonDigitizedPage=editNonDigitizedPage,
                onDeleteTapped=onDeleteTapped,
                onSwapTapped=onSwapTapped,
                logAnalytic=logAnalytic
            )
        }
        is EditorViewModel.DocumentState.Error -> {
            // Error shows the same plain scans as Default; the failure text is drawn separately by
            // ErrorMessageLayout, which watches the same state.
            DocumentLayoutContent(
                modifier = Modifier
                    .weight(1f),
                documentPages = s.displayedData.bitmapScans.map { bitmap ->
                    DocumentPageState.NonDigitized(bitmap?.asAndroidBitmap())
                },
                listShouldSnap=listShouldSnap,
                currentIndex=currentIndex,
                listState=listState,
                editDigitizedPage=editDigitizedPage,
                editNonDigitizedPage=editNonDigitizedPage,
                onDeleteTapped=onDeleteTapped,
                onSwapTapped=onSwapTapped,
                logAnalytic=logAnalytic
            )
        }
        else -> {}
    }
}

/**
 * Shows an undo prompt: a 48dp icon above an orange, extra-bold, centred label, both centred in
 * all the space the parent gives.
 */
@Composable
fun UndoInner() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Color.Unspecified tells Icon to apply no tint, so the drawable keeps its own colours.
        // contentDescription is null because the label below already names the action.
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

/**
 * Shows a red failure message in a white pill only while the document state is Error. Because
 * visibility is tied to the state, the banner animates in on entering Error and out on leaving it,
 * with no separate flag to reset.
 */
@Composable
internal fun ErrorMessageLayout(
    modifier: Modifier = Modifier,
    documentState: State<EditorViewModel.DocumentState>
) {
    AnimatedVisibility(
        visible = documentState.value is EditorViewModel.DocumentState.Error
    ) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Modifier order matters: background comes before padding, so the white rounded shape
            // spans the padding as well as the text, giving the pill its margins around the words.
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

/**
 * Preview of a non-digitized page in the DeletingThisItem state, using an image decoded from the
 * app's resources. Swapping is enabled with the swap control at the start, and all four callbacks
 * are no-op references.
 */
@Preview
@Composable
private fun DeletingPreview() {
    val context = LocalContext.current
    DocumentPageNonDigitized(
        imageBitmap = BitmapFactory.decodeResource(
            context.resources,
            R.drawable.scan_preview
        ),
        deletingState = DeletingUIState.DeletingThisItem,
        canBeSwapped = true,
        hasSwapAtStart = true,
        onSwapTappedStart = DeletingPreviewSwapStartNoOp,
        onSwapTappedEnd = DeletingPreviewSwapEndNoOp,
        onDeleteTapped = DeletingPreviewDeleteNoOp,
        onTappedUndo = DeletingPreviewUndoNoOp
    )
}

@Preview
@Composable
private fun DeletingPreviewDigitized() {
    // Same deleting-state preview for a digitized page, built from a DigitizedDocumentPage with
    // fixed sample values and the same swap flags.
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
        canBeSwapped = true,
        hasSwapAtStart = true,
        onSwapTappedStart = DeletingPreviewDigitizedSwapStartNoOp,
        onSwapTappedEnd = DeletingPreviewDigitizedSwapEndNoOp,
        onDeleteTapped = DeletingPreviewDigitizedDeleteNoOp,
        onTappedUndo = DeletingPreviewDigitizedUndoNoOp
    )
}

/**
 * Full editor preview in the Default state with three scans and three matching image paths.
 */
@Composable
@ThemePreviews
private fun Preview() {
    val context = LocalContext.current
    val pic1 = BitmapFactory.decodeResource(context.resources, R.drawable.scan_preview)
    val pic2 = BitmapFactory.decodeResource(context.resources, R.drawable.scan_preview_small)
    // pic1 is placed at positions 0 and 2 and the smaller pic2 between them, so the preview shows
    // pages of different sizes side by side.
    val document = ScannedDocument().apply {
        imagePaths = listOf("a", "b", "c")
        bitmapScans = listOf(
            ResolvableImage(pic1),
            ResolvableImage(pic2),
            ResolvableImage(pic1),
        )
    }
    // remember keeps this state object across recompositions, so the document built on the first
    // pass is the one shown. Later passes rebuild document but do not replace the stored state.
    val state = remember {
        mutableStateOf(
            DocumentState.Default(
                data = document,
                displayedData = document.asDisplayable()
            )
        )
    }
    // Each of these flags is remembered so the preview can hold it steady across recompositions,
    // like the screen's real state holders.
    val editorState = remember { mutableStateOf(EditingState.FromFiles) }
    val hideAnyDrawingsDialog = remember { mutableStateOf(true) }
    // The free-scan count stays at 20 because nothing in the preview digitizes.
    val remainingFreeScans = remember { mutableStateOf<Int?>(20) }
    // Unlike PreviewWithDefaults, this call passes navigate-up, title-change and analytics
    // callbacks instead of share and file-type callbacks, and it has no trailing lambda.
    EditorScreen(
        documentState = state,
        editorState = editorState,
        remainingFreeScans = remainingFreeScans,
        hideAnyDrawingsDialog = hideAnyDrawingsDialog,
        setHideAnyDrawingDialog = EditorBooleanIgnored,
        digitizeDocuments = DigitizeNoOpAction,
        navigateToSubscription = EditorNoOpDefault,
        editDigitizedPage = {},
        editNonDigitizedPage = {},
        onNavigateUp = EditorNavigateUpIgnored,
        nameDidChange = EditorTitleIgnored,
        logAnalytic = EditorStringIgnored,
    )
}


@Composable
@ThemePreviews
private fun PreviewErrorState() {
    val context = LocalContext.current
    val pic1 = BitmapFactory.decodeResource(context.resources, R.drawable.scan_preview)
    // Three references to one decoded bitmap are enough here, since the Error branch of
    // DocumentLayout only maps each scan to a plain page.
    val document = ScannedDocument().apply {
        bitmapScans = listOf(
            ResolvableImage(pic1),
            ResolvableImage(pic1),
            ResolvableImage(pic1),
        )
    }
    // The third Error argument is an empty string. The banner text in ErrorMessageLayout comes
    // from a string resource, not from this argument.
    val state = remember {
        mutableStateOf(
            DocumentState.Error(
                document,
                document.asDisplayable(),
                ""
            )
        )
    }
    PreviewWithDefaults(state, remember { mutableStateOf(EditingState.FromFiles) })
}

@Composable
@ThemePreviews
private fun PreviewLoadingState() {
    // A blank 100 by 200 ARGB_8888 bitmap is created in memory, so this preview needs no Context
    // or resource. The image never shows, because the Digitizing branch replaces every scan with a
    // placeholder.
    val pic1 = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)
    val document = ScannedDocument().apply {
        bitmapScans = listOf(
            ResolvableImage(pic1),
            ResolvableImage(pic1),
            ResolvableImage(pic1),
        )
    }
    // Digitizing state built from the document and its displayable form, so the list shows three
    // placeholders.
    val state = remember {
        mutableStateOf(
            DocumentState.Digitizing(
                document,
                document.asDisplayable()
            )
        )
    }
    PreviewWithDefaults(state, remember { mutableStateOf(EditingState.FromFiles) })
}

/**
 * Shared setup for the state previews: the drawings dialog is hidden, free scans are fixed at 20,
 * and every callback, including the trailing lambda, does nothing.
 */
@Composable
private fun PreviewWithDefaults(state: State<DocumentState>, editorState: State<EditingState>) {
    val hideAnyDrawingsDialog = remember { mutableStateOf(true) }
    val remainingFreeScans = remember { mutableStateOf<Int?>(20) }
    // EditorScreen gets the caller's document and editing states, while the dialog flag and scan
    // count are remembered here, so each preview keeps its own copies.
    EditorScreen(
        documentState = state,
        editorState = editorState,
        remainingFreeScans = remainingFreeScans,
        hideAnyDrawingsDialog = hideAnyDrawingsDialog,
        setHideAnyDrawingDialog = EditorHideDrawingsDialogIgnored,
        digitizeDocuments = AnyDrawingsNoOpAction,
        navigateToSubscription = EditorNoOpSecondary,
        editDigitizedPage = {},
        editNonDigitizedPage = {},
        shareRequested = EditorNoOpAlternateAction,
        onSelectedFileType = EditorFileTypeIgnored,
    ) {}
}

@Composable
@ThemePreviews
private fun PreviewDigitizedState() {
    val editorState = remember { mutableStateOf(EditingState.FromFiles) }
    // Indices 0, 1 and 2 are consecutive and all pages share documentID 1L, so they read as one
    // three-page document.
    val pages = listOf(
        DigitizedDocumentPage(
            content = PreviewStrings.veryLongPreviewString,
            index = 0,
            documentID = 1L,
        ),
        DigitizedDocumentPage(
            content = PreviewStrings.veryLongPreviewString,
            index = 1,
            documentID = 1L,
        ),
        DigitizedDocumentPage(
            content = PreviewStrings.veryLongPreviewString,
            index = 2,
            documentID = 1L,
        )
    )
    // The digitized preview wraps an empty ScannedDocument, so whatever the page list shows comes
    // from the three text pages, not from scan images.
    val documentArchive = DocumentWithDigitizedPages(
        document = ScannedDocument(),
        pages = pages
    )
    // Digitized state built from the archive and its displayable form, which DocumentLayout maps
    // to pages through getPagesAsStates.
    val state = remember {
        mutableStateOf(
            DocumentState.Digitized(
                documentArchive,
                documentArchive.asDisplayable()
            )
        )
    }
    PreviewWithDefaults(state, editorState)
}

/**
 * Writing intValue on a MutableIntState updates the snapshot state, so any composable that reads
 * it recomposes with the new value.
 */
private fun MutableIntState.setDocumentLayoutValue(value: Int) {
    intValue = value
}

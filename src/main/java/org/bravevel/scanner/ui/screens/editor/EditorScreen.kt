/*
 * Draws the document editor screen in Compose: a top bar, a horizontal row of page cards, three
 * confirmation dialogs and a bottom menu laid over the content. EditorScreen reads the view
 * model's document and editing state and maps it to a digitize-button state. It turns its
 * callbacks into action objects and hands them to the top bar, the dialogs and the menu. Whether a
 * dialog is shown is held in two local flags that these actions share, and each dialog composable
 * reads its flag to decide whether to draw. DocumentLayoutContent keeps the index of the page
 * being deleted and a main-looper Handler, and passes both to the item content. The page
 * composables draw recognized text or a bitmap, with delete, undo and swap controls chosen by
 * DeletingUIState and the editing flag.
 */
package org.bravevel.scanner.ui.screens.editor

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import org.bravevel.scanner.database.models.DigitizedDocumentPage
import org.bravevel.scanner.extentions.noRippleClickable
import org.bravevel.scanner.models.DocumentFileType
import org.bravevel.scanner.ui.custom.BravevelBottomEditMenuExtended
import org.bravevel.scanner.ui.custom.BravevelTopBar
import org.bravevel.scanner.ui.custom.DigitizeButtonState
import org.bravevel.scanner.ui.custom.KeepScreenOn
import org.bravevel.scanner.ui.theme.offWhite
import org.bravevel.scanner.ui.util.rememberForeverLazyListState
import androidx.compose.ui.res.stringResource
import org.bravevel.scanner.R
import org.bravevel.scanner.ui.custom.BravevelDialog
import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import kotlinx.coroutines.launch
import kotlinx.collections.immutable.toImmutableList
import org.bravevel.scanner.ui.theme.spaceMediumPlus
import org.bravevel.scanner.ui.theme.spaceXlargePlus
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import org.bravevel.scanner.ui.compose_extensions.nonScaledSp
import org.bravevel.scanner.ui.theme.BravevelTypography
import org.bravevel.scanner.ui.theme.mediumRoundCorners
import org.bravevel.scanner.ui.theme.spaceXlarge
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import org.bravevel.scanner.ui.theme.white90

/**
 * Takes its inputs as State objects, so a change to the document, the editing state or the
 * suggested name recomposes the screen. No business logic runs here: each user action goes out
 * through one of the lambdas, most of them wrapped in action objects that also receive
 * logAnalytic. documentName and suggestedName may be null, and the screen still draws without
 * them.
 */
@Composable
fun EditorScreen(
    documentState: State<EditorViewModel.DocumentState>,
    editorState: State<EditingState>,
    remainingFreeScans: MutableState<Int?>,
    documentName: MutableState<TextFieldValue>? = null,
    suggestedName: State<String?>? = null,
    hideAnyDrawingsDialog: State<Boolean>,
    setHideAnyDrawingDialog: (Boolean) -> Unit,
    digitizeDocuments: () -> Unit,
    navigateToSubscription: () -> Unit,
    editDigitizedPage: (DigitizedDocumentPage) -> Unit,
    editNonDigitizedPage: (Int) -> Unit,
    onNavigateUp: (saveBatch: Boolean) -> Unit = {},
    shareRequested: () -> Unit = {},
    saveRequested: () -> Unit = {},
    onSelectedFileType: (DocumentFileType) -> Unit = {},
    nameDidChange: (String) -> Unit = {},
    decidedSuggestedName: (accept: Boolean) -> Unit = {},
    onDeleteTapped: (Int) -> Unit = {},
    onSwapTapped: (Int) -> Unit = {},
    onSelectedSaveInApp: (Boolean) -> Unit = {},
    onSelectedSaveOriginal: (Boolean) -> Unit = {},
    logAnalytic: (analytic: String) -> Unit = {}
) {

    // Decides whether the "any drawings" dialog is shown. The same MutableState is passed to the
    // duplicate-title, drawings, add-pages and digitize-button actions so they can open or close
    // it. remember keeps it across recompositions only.
    val showAnyDrawingDialog = remember {
        mutableStateOf(false)
    }
    // Decides whether the add-more-pages dialog is shown. BackPressedAction in the top bar and
    // CloseNewBatchDialogAction receive this state, and NewBatchDialog draws only while it is
    // true.
    val openNewBatchDialog = remember {
        mutableStateOf(false)
    }
    // The early return skips KeepScreenOn, the Scaffold and every dialog, so a deleted document
    // draws nothing. Keying the effect on Unit means onNavigateUp(true) runs once when this branch
    // enters composition, not again on each recomposition while the state stays deleted.
    if (documentState.value == EditorViewModel.DocumentState.DocumentWasDeleted) {
        // the document no longer exists, so navigate back
        LaunchedEffect(Unit) { onNavigateUp(true) }
        return
    }

    KeepScreenOn()

    // innerPadding is applied only to the Column below, so the page list clears the top bar. The
    // bottom menu Row sits outside that padding.
    Scaffold(
        topBar = {
            BravevelTopBar(
                true,
                false,
                documentName,
                editorState.value.backIcon,
                BackPressedAction(editorState, logAnalytic, openNewBatchDialog, onNavigateUp),
                NameChangedAction(nameDidChange),
                NameEditAction(logAnalytic)
            )
        },
        containerColor = offWhite
    ) { innerPadding ->
        val digitizeButtonState = remember {
            mutableStateOf(DigitizeButtonState.DEFAULT)
        }
        // The value is reassigned on every composition, so the DEFAULT given to remember only
        // shows before the first assignment. It is kept as a MutableState because
        // DigitizeButtonAction receives the state object itself rather than its value. The when
        // has no else branch, so each DocumentState subtype needs its own branch here.
        digitizeButtonState.value = when (documentState.value) {
            is EditorViewModel.DocumentState.Default -> {
                // when documentState is default (meaning not digitized
                //  and not digitizing) then we use remainingFreeScans and based on whether or not they have
                // any remaining free scans we will set the digitizeButtonState to its OUT_OF_FREE_SCANS or DEFAULT
                val freeScans = remainingFreeScans.value
                // A null count is treated as "not out of scans" and gives DEFAULT. For example, 0
                // gives OUT_OF_FREE_SCANS, a negative count does too, and 3 gives DEFAULT.
                if (freeScans != null && freeScans <= 0) {
                    DigitizeButtonState.OUT_OF_FREE_SCANS
                } else {
                    DigitizeButtonState.DEFAULT
                }
            }

            is EditorViewModel.DocumentState.Digitized -> DigitizeButtonState.DIGITIZED
            is EditorViewModel.DocumentState.Digitizing -> DigitizeButtonState.DIGITIZING
            is EditorViewModel.DocumentState.Error -> DigitizeButtonState.DEFAULT
            is EditorViewModel.DocumentState.NotSet -> DigitizeButtonState.DEFAULT
            is EditorViewModel.DocumentState.DocumentWasDeleted -> DigitizeButtonState.DEFAULT
        }
        // Stacks the scrolling content and the bottom menu. The menu Row is aligned to
        // BottomCenter and is drawn over the Column.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The dialog opens exactly when a suggestion exists. The fallback name is passed
                // only while the dialog stays closed, so it is never displayed.
                val isShown = (suggestedName?.value != null)
                val name = suggestedName?.value ?: ""
                // Dismissing the dialog and declining it both go through DuplicateTitleNoAction.
                // Accepting goes through DuplicateTitleYesAction. Both actions also get the
                // drawings-dialog flag.
                SuggestedNameDialog(
                    dialogOpen = isShown,
                    suggestedName = name,
                    closeDialog = DuplicateTitleNoAction(logAnalytic, showAnyDrawingDialog, decidedSuggestedName),
                    result = DuplicateTitleYesAction(logAnalytic, showAnyDrawingDialog, decidedSuggestedName)
                )

                // DrawingsDigitizeAction receives the enclosing Column's ColumnScope as this. It
                // also gets the free-scan count, the do-not-ask setter, the subscription
                // navigation and the digitize callback.
                AnyDrawingsDialog(
                    dialogOpen = showAnyDrawingDialog,
                    closeDialog = DrawingsCancelAction(logAnalytic, showAnyDrawingDialog),
                    digitize = DrawingsDigitizeAction(
                        logAnalytic, showAnyDrawingDialog, remainingFreeScans, this,
                        setHideAnyDrawingDialog, navigateToSubscription, digitizeDocuments
                    )
                )

                // Declining here is not the same as dismissing it. The negative button goes to
                // AddPagesNoAction, while a dismissal only closes the dialog through
                // CloseNewBatchDialogAction.
                NewBatchDialog(
                    dialogOpen = openNewBatchDialog,
                    closeDialog = CloseNewBatchDialogAction(openNewBatchDialog),
                    addMorePages = AddPagesYesAction(logAnalytic, showAnyDrawingDialog, onNavigateUp),
                    discardBatch = AddPagesNoAction(logAnalytic, showAnyDrawingDialog, onNavigateUp)
                )
                ErrorMessageLayout(modifier = Modifier.fillMaxWidth(), documentState = documentState)
                val listState = rememberForeverLazyListState(
                    key = "documents_layout"
                )
                // Passing listShouldSnap = false and currentIndex = null selects the default fling
                // and skips the first-composition scroll that DocumentLayoutContent performs for a
                // non-null index.
                DocumentLayout(
                    state = documentState,
                    listShouldSnap = false,
                    currentIndex = null,
                    listState = listState,
                    editDigitizedPage = editDigitizedPage,
                    editNonDigitizedPage = editNonDigitizedPage,
                    onDeleteTapped = onDeleteTapped,
                    onSwapTapped = onSwapTapped,
                    logAnalytic = logAnalytic
                )
                // Leaves 210dp below the page row, so the column's content is not laid out under
                // the bottom menu that the Box draws over it.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(210.dp)
                )
            }
            // wrapContentHeight aligned to Bottom, together with BottomCenter alignment in the
            // Box, pins the menu to the bottom edge whatever the column's height.
            Row(
                modifier = Modifier
                    .wrapContentHeight(align = Alignment.Bottom)
                    .align(Alignment.BottomCenter)
                    .focusable(true)
                    .noRippleClickable { },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // When documentData is null, PDF is shown as the selected file type. The settings
                // button is given EditorNoOpAction. remainingFreeScans is passed as the
                // MutableState itself, not its current value.
                BravevelBottomEditMenuExtended(
                    digitizeButtonState = digitizeButtonState.value,
                    currentSelectedFileType = documentState.value.documentData?.fileType ?: DocumentFileType.PDF,
                    editingState = editorState.value,
                    onDigitizeButtonClicked = DigitizeButtonAction(
                        digitizeButtonState, hideAnyDrawingsDialog, digitizeDocuments,
                        showAnyDrawingDialog, navigateToSubscription
                    ),
                    onSaveButtonClicked = SaveAction(saveRequested),
                    onShareButtonClicked = ShareAction(shareRequested),
                    onSettingButtonClicked = EditorNoOpAction,
                    onSelectedFileType = SelectFileTypeAction(onSelectedFileType),
                    onSelectedSaveInApp = onSelectedSaveInApp,
                    onSelectedSaveOriginal = onSelectedSaveOriginal,
                    logAnalytic = logAnalytic,
                    remainingFreeScans = remainingFreeScans
                )
            }
        }
    }

}

/**
 * Draws nothing unless dialogOpen is true. The positive button calls result(true). The negative
 * button and any dismissal reported through setShowDialog(false) both call closeDialog, so
 * result(false) is never sent from here. The suggested name is shown through extraInput.
 */
@Composable
private fun SuggestedNameDialog(
    dialogOpen: Boolean = false,
    suggestedName: String = "Name (1)",
    closeDialog: () -> Unit = {},
    result: (Boolean) -> Unit = {},
) {
    if (dialogOpen) {
        BravevelDialog(
            title = stringResource(R.string.dialog_title_in_use_title),
            description = stringResource(R.string.dialog_title_in_use_description),
            positiveButtonText = stringResource(R.string.dialog_title_in_use_positive),
            negativeButtonText = stringResource(R.string.dialog_title_in_use_negative),
            doNotAskAgainVisible = false,
            extraInput = suggestedName,
            setShowDialog = {
                if (!it) closeDialog()
            },
            onPositiveButtonClick = { result(true) },
            onNegativeButtonClick = closeDialog,
        )
    }
}

/**
 * Reads the flag from State, so writing the shared MutableState elsewhere opens or closes this
 * dialog on the next recomposition. It is the only one of the three dialogs that passes
 * doNotAskAgainVisible = true. The positive handler goes straight to digitize with the Boolean
 * that BravevelDialog supplies.
 */
@Composable
private fun AnyDrawingsDialog(
    dialogOpen: State<Boolean>,
    closeDialog: () -> Unit,
    digitize: (Boolean) -> Unit
) {
    if (dialogOpen.value) {
        BravevelDialog(
            title = stringResource(R.string.any_drawings_dialog_title),
            description = stringResource(R.string.any_drawings_dialog_description),
            positiveButtonText = stringResource(R.string.any_drawings_dialog_positive_button),
            negativeButtonText = stringResource(R.string.any_drawings_dialog_negative_button),
            doNotAskAgainVisible = true,
            setShowDialog = {
                if (!it) closeDialog()
            },
            onPositiveButtonClick = digitize,
            onNegativeButtonClick = closeDialog,
        )
    }
}

/**
 * Unlike the other two dialogs, the negative button calls discardBatch and does not call
 * closeDialog. Only a dismissal reported as setShowDialog(false) closes it without choosing.
 * doNotAskAgainVisible is left at BravevelDialog's default.
 */
@Composable
private fun NewBatchDialog(
    dialogOpen: State<Boolean>,
    closeDialog: () -> Unit,
    addMorePages: (Boolean) -> Unit,
    discardBatch: () -> Unit,
) {
    if (dialogOpen.value) {
        BravevelDialog(
            title = stringResource(R.string.dialog_add_more_pages_title),
            description = stringResource(R.string.dialog_add_more_pages_description),
            positiveButtonText = stringResource(R.string.dialog_add_more_pages_positive),
            negativeButtonText = stringResource(R.string.dialog_add_more_pages_negative),
            setShowDialog = {
                if (!it) closeDialog()
            },
            onPositiveButtonClick = addMorePages,
            onNegativeButtonClick = discardBatch,
        )
    }
}

/**
 * Lays out the pages in a horizontally scrolling LazyRow that can optionally snap. The deletion
 * index and timer are created and remembered here, and DocumentLayoutItemContent reads and writes
 * them for every item. When currentIndex is non-null, the list scrolls to it once, the first time
 * this composable enters composition.
 */
@Composable
fun DocumentLayoutContent(
    modifier: Modifier = Modifier,
    documentPages: List<DocumentPageState>,
    listShouldSnap: Boolean,
    currentIndex: Int?,
    listState: LazyListState,
    documentEditingEnabled: Boolean = true,
    editDigitizedPage: (DigitizedDocumentPage) -> Unit,
    editNonDigitizedPage: (Int) -> Unit,
    onDeleteTapped: (Int) -> Unit,
    onSwapTapped: (Int) -> Unit,
    logAnalytic: (event: String) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    // True gives a snap fling bound to listState, which settles on an item. False gives the
    // platform default fling. The choice is made again on each composition.
    val behavior: FlingBehavior = if(listShouldSnap) rememberSnapFlingBehavior(listState) else ScrollableDefaults.flingBehavior()
    // -1 means no page is being deleted
    val deletingIndex = remember { mutableIntStateOf(-1) }
    // A Handler on the main looper, so anything posted to it runs on the UI thread. Holding it in
    // remember keeps one instance across recompositions, and DocumentLayoutItemContent receives
    // this MutableState together with deletingIndex.
    val deletionTimer = remember { mutableStateOf(Handler(Looper.getMainLooper())) }

    // Keyed on Unit, so a later change to currentIndex does not scroll again: the index seen on
    // first composition is the one used. The scroll job runs in the remembered composition scope,
    // with that scope's CoroutineScope passed to ScrollToCurrentPage.
    LaunchedEffect(Unit) {
        if (currentIndex != null) {
            coroutineScope.launch {
                ScrollToCurrentPage(listState, currentIndex)(this)
            }
        }
    }

    // Horizontal content padding and spacing both use spaceMediumPlus, so the outer edges get the
    // same gap as the space between pages. The extra top and bottom padding goes on the caller's
    // modifier.
    LazyRow(
        state = listState,
        contentPadding = PaddingValues(
            horizontal = spaceMediumPlus,
        ),
        horizontalArrangement = Arrangement.spacedBy(spaceMediumPlus),
        modifier = modifier.padding(
            top = 40.dp,
            bottom = spaceXlargePlus,
        ),
        flingBehavior = behavior,
    ) {
        // Gets the page list twice: once as the items to emit and once as an immutable list. It
        // also gets the shared deletion index and timer.
        DocumentLayoutItemContent(
            items = documentPages,
            documentPages = documentPages.toImmutableList(),
            editDigitizedPage = editDigitizedPage,
            documentEditingEnabled = documentEditingEnabled,
            onSwapTapped = onSwapTapped,
            logAnalytic = logAnalytic,
            onDeleteTapped = onDeleteTapped,
            editNonDigitizedPage = editNonDigitizedPage,
            deletingIndex = deletingIndex,
            deletionTimer = deletionTimer,
        )
    }
}

/**
 * Plays the digitize animation from a raw resource in an endless loop. composition is null until
 * loading finishes, and LottieAnimation is given that null value meanwhile.
 */
@Composable
internal fun DocumentPageLoading(
    modifier: Modifier = Modifier,
) {
    Column(
        modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.digitize_anim))
        LottieAnimation(
            composition = composition,
            iterations = LottieConstants.IterateForever,
        )
    }
}

/**
 * Draws one digitized page as a white rounded card of its recognized text, with controls placed
 * around it by ConstraintLayout. While state is DeletingThisItem, the text fades and an undo
 * overlay covers the card. While it is NotDeleting, the close icon and the allowed swap icons
 * appear. documentEditingEnabled = false hides every control. The caller's modifier is applied to
 * the inner card Column, not to the ConstraintLayout.
 */
@Composable
internal fun DocumentPageDigitized(
	modifier: Modifier = Modifier,
	page: DigitizedDocumentPage,
	state: DeletingUIState,
	canBeSwapped: Boolean,
	hasSwapAtStart: Boolean,
	documentEditingEnabled: Boolean = true,
	onSwapTappedStart: () -> Unit,
	onSwapTappedEnd: () -> Unit,
	onDeleteTapped: () -> Unit,
	onTappedUndo: () -> Unit
) {
	return ConstraintLayout {
		// Five references: the text card, the close icon, the two swap icons and the undo overlay.
		// Each control is constrained against ownerTop.
		val (ownerTop, icClose, icSwitchEnd, icSwitchStart, animatedUndo) = createRefs()

		// Modifier order matters here. The background comes before the padding, so the padding
		// lies inside the white card. verticalScroll comes last, so long text scrolls inside the
		// card instead of growing it.
		Column(
			modifier = modifier
				.constrainAs(
				ref = ownerTop,
					constrainBlock = DocumentPageDigitizedConstrainNone,
			)
				.background(
					color = Color.White,
					shape = RoundedCornerShape(
						size = mediumRoundCorners,
					),
				)
				.padding(
				vertical = spaceMediumPlus,
				horizontal = spaceXlarge,
			)
				.verticalScroll(
				state = rememberScrollState(),
				),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			// In DeletingThisItem the text drops to 10% opacity, so the undo overlay drawn on top
			// stays readable. In every other state it is fully opaque.
			Text(
				modifier = Modifier
					.alpha(
						alpha = if (state == DeletingUIState.DeletingThisItem) 0.1f
						else 1.0f,
				),
				text = page.content,
				fontSize = 14.sp.nonScaledSp,
				style = BravevelTypography.bodySmall,
			)
		}

		// The undo overlay fills the card through
		// DocumentPageDigitizedFillImageConstraints(ownerTop). Its click has no indication, and
		// tapping it calls onTappedUndo.
		if (state == DeletingUIState.DeletingThisItem && documentEditingEnabled) {
			Row(
				modifier = Modifier
					.constrainAs(
						ref = animatedUndo,
						constrainBlock = DocumentPageDigitizedFillImageConstraints(ownerTop),
					)
				.clickable(
					indication = null,
					interactionSource = remember { MutableInteractionSource() },
					onClick = DocumentPageDigitizedUndoAction(onTappedUndo),
				),
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.Top,
			) {
				UndoInner()
			}
		}

		// The 32dp close icon appears only when no deletion is pending for this page. It is
		// anchored to the card's corner through DocumentPageDigitizedCornerConstraints.
		if (state == DeletingUIState.NotDeleting && documentEditingEnabled) {
			Icon(
				painter = painterResource(id = R.drawable.ic_setting_close),
				contentDescription = null,
				modifier = Modifier
					.size(32.dp)
					.clickable(
						indication = null,
						interactionSource = remember { MutableInteractionSource() },
						onClick = DocumentPageDigitizedDeleteAction(onDeleteTapped),
					)
					.constrainAs(
						ref = icClose,
						constrainBlock = DocumentPageDigitizedCornerConstraints(ownerTop),
					),
				tint = Color.Unspecified,
			)
		}

		// canBeSwapped and hasSwapAtStart are independent, so a page can show the end swap icon,
		// the start one, both or neither. The end icon calls onSwapTappedEnd.
		if (canBeSwapped && state == DeletingUIState.NotDeleting && documentEditingEnabled) {
			Icon(
				painter = painterResource(id = R.drawable.ic_switch),
				contentDescription = null,
				modifier = Modifier
					.size(44.dp)
					.clickable(
						indication = null,
						interactionSource = remember { MutableInteractionSource() },
						onClick = DocumentPageDigitizedSwapEndAction(onSwapTappedEnd),
					)
					.constrainAs(
						ref = icSwitchEnd,
						constrainBlock = DocumentPageDigitizedSwapEndConstraints(ownerTop),
					),
				tint = Color.Unspecified,
			)
		}

		// The start-side swap icon mirrors the end one and calls onSwapTappedStart.
		if (hasSwapAtStart && state == DeletingUIState.NotDeleting && documentEditingEnabled) {
			Icon(
				painter = painterResource(id = R.drawable.ic_switch),
				contentDescription = null,
				modifier = Modifier
					.size(44.dp)
					.clickable(
						indication = null,
						interactionSource = remember { MutableInteractionSource() },
						onClick = DocumentPageDigitizedSwapStartAction(onSwapTappedStart),
					)
					.constrainAs(
						ref = icSwitchStart,
						constrainBlock = DocumentPageDigitizedSwapStartConstraints(ownerTop),
					),
				tint = Color.Unspecified,
			)
		}
	}
}

// Draws one non-digitized document page: the page image with its undo,
// delete and swap controls, laid out with constraints.
@Composable
internal fun DocumentPageNonDigitized(
    modifier: Modifier = Modifier,
    imageBitmap: Bitmap?,
    deletingState: DeletingUIState,
    canBeSwapped: Boolean,
    hasSwapAtStart: Boolean,
    documentEditingEnabled: Boolean = true,
    onSwapTappedStart: () -> Unit,
    onSwapTappedEnd: () -> Unit,
    onDeleteTapped: () -> Unit,
    onTappedUndo: () -> Unit
) {
    // With a null bitmap nothing is emitted: no placeholder, and no delete, undo or swap controls.
    if (imageBitmap != null) {
        Row(
            modifier = modifier.fillMaxHeight(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // fillMaxHeight on both the Row and the ConstraintLayout passes the list's height
            // down, so the image below can stretch to it.
            ConstraintLayout(Modifier.fillMaxHeight()) {
                val (imageRef, deleteImageRef, swapEndRef, swapStartRef, undoRef) = createRefs()
                // Linking top and bottom to the parent with fillToConstraints makes the image as
                // tall as the layout, while its width wraps. It is clipped to the same rounded
                // corners as digitized cards. While deleting, a Lighten tint with white90 keeps
                // the lighter of the two colors per channel, which washes the page toward white
                // behind the undo overlay.
                Image(
                    bitmap = imageBitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier
                        .constrainAs(imageRef) {
                            width = Dimension.wrapContent
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            height = Dimension.fillToConstraints
                        }
                        .wrapContentHeight()
                        .clip(RoundedCornerShape(mediumRoundCorners)),
                    colorFilter = if (deletingState == DeletingUIState.DeletingThisItem) {
                        ColorFilter.tint(white90, BlendMode.Lighten)
                    } else {
                        null
                    }
                )
                // Same rule as for digitized pages: the undo overlay appears only while this page
                // is pending deletion and editing is enabled. It covers the image through
                // DocumentPageNonDigitizedFillImageConstraints.
                if (deletingState == DeletingUIState.DeletingThisItem && documentEditingEnabled) {
                    val undoInteraction = remember { MutableInteractionSource() }
                    Row(
                        modifier = Modifier
                            .constrainAs(undoRef, DocumentPageNonDigitizedFillImageConstraints(imageRef))
                            .clickable(undoInteraction, null, onClick = DocumentPageNonDigitizedUndoAction(onTappedUndo)),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        UndoInner()
                    }
                }
                // The close icon sits 8dp inside the image's top-end corner, so it stays on the
                // picture whatever the image's width.
                if (deletingState == DeletingUIState.NotDeleting && documentEditingEnabled) {
                    val closeInteraction = remember { MutableInteractionSource() }
                    Icon(
                        painter = painterResource(id = R.drawable.ic_setting_close),
                        contentDescription = null,
                        modifier = Modifier
                            .size(32.dp)
                            .clickable(closeInteraction, null, onClick = DocumentPageNonDigitizedDeleteAction(onDeleteTapped))
                            .constrainAs(deleteImageRef) {
                                top.linkTo(imageRef.top, margin = 8.dp)
                                end.linkTo(imageRef.end, margin = 8.dp)
                            },
                        tint = Color.Unspecified
                    )
                }

                // Linking both top and bottom with equal 8dp margins centers the icon vertically
                // on the image. The -21dp end margin pushes the 44dp icon outward, so about 21dp
                // of it extends past the image's end edge and 23dp overlaps the image.
                if (canBeSwapped && deletingState == DeletingUIState.NotDeleting && documentEditingEnabled) {
                    val swapEndInteraction = remember { MutableInteractionSource() }
                    Icon(
                        painter = painterResource(id = R.drawable.ic_switch),
                        contentDescription = null,
                        modifier = Modifier
                            .size(44.dp)
                            .clickable(swapEndInteraction, null, onClick = DocumentPageNonDigitizedSwapEndAction(onSwapTappedEnd))
                            .constrainAs(swapEndRef) {
                                top.linkTo(imageRef.top, margin = 8.dp)
                                bottom.linkTo(imageRef.bottom, margin = 8.dp)
                                end.linkTo(imageRef.end, margin = (-21).dp)
                            },
                        tint = Color.Unspecified
                    )
                }

                // Mirrors the end icon on the start edge, with the same -21dp outward offset, and
                // calls onSwapTappedStart.
                if (hasSwapAtStart && deletingState == DeletingUIState.NotDeleting && documentEditingEnabled) {
                    val swapStartInteraction = remember { MutableInteractionSource() }
                    Icon(
                        painter = painterResource(id = R.drawable.ic_switch),
                        contentDescription = null,
                        modifier = Modifier
                            .size(44.dp)
                            .clickable(swapStartInteraction, null, onClick = DocumentPageNonDigitizedSwapStartAction(onSwapTappedStart))
                            .constrainAs(swapStartRef) {
                                top.linkTo(imageRef.top, margin = 8.dp)
                                bottom.linkTo(imageRef.bottom, margin = 8.dp)
                                start.linkTo(imageRef.start, margin = (-21).dp)
                            },
                        tint = Color.Unspecified
                    )
                }
            }
        }
    }
}

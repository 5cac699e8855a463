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
    onNavigateUp: (discardChanges: Boolean) -> Unit = {},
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

    // These dialog flags live only while this screen is in composition. They start closed each
    // time it is entered.
    val showAnyDrawingDialog = remember {
        mutableStateOf(false)
    }
    val openNewBatchDialog = remember {
        mutableStateOf(false)
    }
    // This check runs before KeepScreenOn and the Scaffold, so a deleted document never renders
    // the editor or holds the screen awake.
    if (documentState.value == EditorViewModel.DocumentState.DocumentWasDeleted) {
        // the document no longer exists, so navigate back
        onNavigateUp(false)
        return
    }

    KeepScreenOn()

    Scaffold(
        topBar = {
            BravevelTopBar(
                true,
                false,
                documentName,
                editorState.value.backIcon,
                {
                    logAnalytic("editor_back_tapped")
                    // For a new document, back opens the new-batch dialog so the user picks
                    // whether to discard. Any other state leaves at once without discarding.
                    if (editorState.value == EditingState.NEW_DOCUMENT) {
                        openNewBatchDialog.value = true
                    } else {
                        onNavigateUp(false)
                    }
                },
                { nameDidChange(it) },
                { logAnalytic("editor_name_tapped") }
            )
        },
        containerColor = offWhite
    ) { innerPadding ->
        val digitizeButtonState = remember {
            mutableStateOf(DigitizeButtonState.DEFAULT)
        }
        // This is recomputed on every recomposition from documentState. The remembered state only
        // carries the current value so that digitizeRequested reads it when the tap happens, not
        // when the lambda was built.
        digitizeButtonState.value = when (documentState.value) {
            is EditorViewModel.DocumentState.Default -> {
                // when documentState is default (meaning not digitized
                //  and not digitizing) then we use remainingFreeScans and based on whether or not they have
                // any remaining free scans we will set the digitizeButtonState to its OUT_OF_FREE_SCANS or DEFAULT
                val freeScans = remainingFreeScans.value
                // A null count means it is not known yet and leaves the button usable. Only a
                // count of zero or below blocks digitizing.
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
                // The dialog shows only while a suggested name exists. A missing state and a null
                // value both hide it.
                val isShown = (suggestedName?.value != null)
                val name = suggestedName?.value ?: ""
                SuggestedNameDialog(
                    isShown = isShown,
                    name = name,
                    onDismiss = {
                        logAnalytic("suggested_name_dismissed")
                        showAnyDrawingDialog.value = false
                        decidedSuggestedName(false)
                    },
                    onConfirm = { accept ->
                        logAnalytic("suggested_name_decided")
                        showAnyDrawingDialog.value = false
                        decidedSuggestedName(accept)
                    }
                )

                AnyDrawingsDialog(
                    state = showAnyDrawingDialog,
                    onDismiss = {
                        logAnalytic("any_drawings_dismissed")
                        showAnyDrawingDialog.value = false
                    },
                    onConfirm = { dontShowAgain ->
                        logAnalytic("any_drawings_confirmed")
                        showAnyDrawingDialog.value = false
                        setHideAnyDrawingDialog(dontShowAgain)
                        val freeScans = remainingFreeScans.value
                        if (freeScans != null && freeScans <= 0) {
                            // The free-scan count is checked again on confirm because it may have
                            // changed while the dialog was open. With no scans left, this opens
                            // the subscription screen instead of digitizing.
                            navigateToSubscription()
                        } else {
                            digitizeDocuments()
                        }
                    }
                )

                // Opening from this dialog leaves without discarding. Only onConfirm passes on the
                // user's discard choice.
                NewBatchDialog(
                    state = openNewBatchDialog,
                    onDismiss = { openNewBatchDialog.value = false },
                    onConfirm = { discardChanges ->
                        logAnalytic("new_batch_confirmed")
                        showAnyDrawingDialog.value = false
                        onNavigateUp(discardChanges)
                    },
                    onOpen = {
                        logAnalytic("new_batch_opened")
                        showAnyDrawingDialog.value = false
                        onNavigateUp(false)
                    }
                )
                ErrorMessageLayout(modifier = Modifier.fillMaxWidth(), state = documentState)
                val listState = rememberForeverLazyListState(
                    key = "documents_layout"
                )
                DocumentLayout(
                    documentState = documentState,
                    documentsCanBeDragged = false,
                    documentsDragAndDropState = null,
                    listState = listState,
                    editDigitizedPage = editDigitizedPage,
                    editNonDigitizedPage = editNonDigitizedPage,
                    onDeleteTapped = onDeleteTapped,
                    onSwapTapped = onSwapTapped,
                    logAnalytic = logAnalytic
                )
                // This reserves 210dp at the end of the column for the bottom menu, which sits
                // over the column in the same Box.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(210.dp)
                )
            }
            // The empty noRippleClickable and focusable take taps on the menu's blank areas, so
            // they do not reach the list drawn beneath it.
            Row(
                modifier = Modifier
                    .wrapContentHeight(align = Alignment.Bottom)
                    .align(Alignment.BottomCenter)
                    .focusable(true)
                    .noRippleClickable { },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                BravevelBottomEditMenuExtended(
                    digitizeButtonState = digitizeButtonState.value,
                    currentSelectedFileType = documentState.value.documentData?.fileType ?: DocumentFileType.PDF,
                    editingState = editorState.value,
                    onDigitizeButtonClicked = {
                        when (digitizeButtonState.value) {
                            // In the DIGITIZED and DIGITIZING states a tap does nothing, so a
                            // document already being digitized cannot be started twice.
                            DigitizeButtonState.OUT_OF_FREE_SCANS -> navigateToSubscription()
                            DigitizeButtonState.DEFAULT -> {
                                // Once the user has chosen to hide the drawings dialog, digitizing
                                // starts straight away. Otherwise the dialog's confirm handler
                                // decides what happens next.
                                if (hideAnyDrawingsDialog.value) {
                                    digitizeDocuments()
                                } else {
                                    showAnyDrawingDialog.value = true
                                }
                            }

                            else -> {}
                        }
                    },
                    onSaveButtonClicked = { saveRequested() },
                    onShareButtonClicked = { shareRequested() },
                    onSettingButtonClicked = {},
                    onSelectedFileType = { onSelectedFileType(it) },
                    onSelectedSaveInApp = onSelectedSaveInApp,
                    onSelectedSaveOriginal = onSelectedSaveOriginal,
                    logAnalytic = logAnalytic,
                    remainingFreeScans = remainingFreeScans
                )
            }
        }
    }

}

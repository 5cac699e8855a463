package org.bravevel.scanner.ui.screens.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import org.bravevel.scanner.R
import org.bravevel.scanner.ui.custom.BravevelDialog

@Composable
private fun SuggestedNameDialog(
    dialogOpen: Boolean = false,
    suggestedName: String = "Name (1)",
    closeDialog: () -> Unit = {},
    result: (Boolean) -> Unit = {},
) {
    if (dialogOpen) {
        // The field opens pre-filled with suggestedName. The positive button always passes true to
        // result, whatever the dialog reports, and a dismissal calls closeDialog only when the
        // dialog reports false.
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

@Composable
private fun AnyDrawingsDialog(
    dialogOpen: State<Boolean>,
    closeDialog: () -> Unit,
    digitize: (Boolean) -> Unit
) {
    // Reading dialogOpen.value here shows or hides the dialog whenever that State changes, with no
    // new argument from the caller.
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

@Composable
private fun NewBatchDialog(
    dialogOpen: State<Boolean>,
    closeDialog: () -> Unit,
    addMorePages: (Boolean) -> Unit,
    discardBatch: () -> Unit,
) {
    if (dialogOpen.value) {
        // The negative button discards the batch rather than just closing, and addMorePages gets
        // the positive button's Boolean unchanged.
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

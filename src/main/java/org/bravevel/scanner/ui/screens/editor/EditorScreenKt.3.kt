package org.bravevel.scanner.ui.screens.editor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import org.bravevel.scanner.R
import org.bravevel.scanner.database.models.DigitizedDocumentPage
import org.bravevel.scanner.database.models.ResolvableImage
import org.bravevel.scanner.database.models.ScannedDocument
import org.bravevel.scanner.models.DocumentWithDigitizedPages
import org.bravevel.scanner.ui.preview_utils.PreviewStrings
import org.bravevel.scanner.ui.screens.editor.EditorViewModel.DocumentState

@Composable
@ThemePreviews
private fun Preview() {
    val context = LocalContext.current
    val pic1 = BitmapFactory.decodeResource(context.resources, R.drawable.scan_preview)
    val pic2 = BitmapFactory.decodeResource(context.resources, R.drawable.scan_preview_small)
    val document = ScannedDocument().apply {
        imagePaths = listOf("a", "b", "c")
        // Both lists hold three entries. pic1 is reused at the first and last positions, so pages
        // of two sizes alternate.
        bitmapScans = listOf(
            ResolvableImage(pic1),
            ResolvableImage(pic2),
            ResolvableImage(pic1),
        )
    }
    // remember keeps one state object across recompositions. Without it, each recomposition would
    // build a new document state and reset the preview.
    val state = remember {
        mutableStateOf(
            DocumentState.Default(
                document = document,
                displayedDocument = document.asDisplayable()
            )
        )
    }
    val editorState = remember { mutableStateOf(EditingState.FromFiles) }
    val isDigitizationAvailable = remember { mutableStateOf(true) }
    // Zoom stays at 20 because onZoomChange ignores its argument.
    val zoom = remember { mutableStateOf(20) }
    EditorScreen(
        state = state,
        editorState = editorState,
        zoom = zoom,
        isDigitizationAvailable = isDigitizationAvailable,
        onZoomChange = {},
        onBack = {},
        onDigitize = {},
        onEditingStateChange = {},
        onTitleChange = {},
        onPageClick = {},
    ) {}
}


@Composable
@ThemePreviews
private fun PreviewErrorState() {
    val context = LocalContext.current
    val pic1 = BitmapFactory.decodeResource(context.resources, R.drawable.scan_preview)
    val document = ScannedDocument().apply {
        bitmapScans = listOf(
            ResolvableImage(pic1),
            ResolvableImage(pic1),
            ResolvableImage(pic1),
        )
    }
    val state = remember {
        mutableStateOf(
            DocumentState.Error(
                document,
                document.asDisplayable(),
                ""
            )
        )
    }
    // Only the document state differs from the other previews, and editing starts from files.
    PreviewWithDefaults(state, remember { mutableStateOf(EditingState.FromFiles) })
}

@Composable
@ThemePreviews
private fun PreviewLoadingState() {
    // A blank 100x200 bitmap needs no resources, so this preview builds its pages without
    // LocalContext.
    val pic1 = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)
    val document = ScannedDocument().apply {
        bitmapScans = listOf(
            ResolvableImage(pic1),
            ResolvableImage(pic1),
            ResolvableImage(pic1),
        )
    }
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
 * Shared setup for the state previews: digitization is enabled, zoom is fixed at 20, and every
 * callback, including the trailing lambda, does nothing.
 */
@Composable
private fun PreviewWithDefaults(state: State<DocumentState>, editorState: State<EditingState>) {
    val isDigitizationAvailable = remember { mutableStateOf(true) }
    val zoom = remember { mutableStateOf(20) }
    EditorScreen(
        state = state,
        editorState = editorState,
        zoom = zoom,
        isDigitizationAvailable = isDigitizationAvailable,
        onZoomChange = {},
        onBack = {},
        onDigitize = {},
        onEditingStateChange = {},
        onTitleChange = {},
        onPageClick = {},
    ) {}
}

@Composable
@ThemePreviews
private fun PreviewDigitizedState() {
    val editorState = remember { mutableStateOf(EditingState.FromFiles) }
    // Orders 0, 1 and 2 are consecutive and all pages share documentId 1L, so they read as one
    // three-page document.
    val pages = listOf(
        DigitizedDocumentPage(
            text = PreviewStrings.veryLongPreviewString,
            order = 0,
            documentId = 1L,
        ),
        DigitizedDocumentPage(
            text = PreviewStrings.veryLongPreviewString,
            order = 1,
            documentId = 1L,
        ),
        DigitizedDocumentPage(
            text = PreviewStrings.veryLongPreviewString,
            order = 2,
            documentId = 1L,
        )
    )
    val documentArchive = DocumentWithDigitizedPages(
        document = ScannedDocument(),
        pages = pages
    )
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
 * Writes through intValue, so the Int is stored without boxing.
 */
private fun MutableIntState.setDocumentLayoutValue(value: Int) {
    intValue = value
}

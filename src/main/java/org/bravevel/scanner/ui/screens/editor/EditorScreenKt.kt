package org.bravevel.scanner.ui.screens.editor

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asAndroidBitmap
import org.bravevel.scanner.database.models.DigitizedDocumentPage

// Builds the page list for the current document state and hands it to DocumentLayoutContent.
@Composable
private fun ColumnScope.DocumentLayout(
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
    // Any state not matched below emits nothing, so the weighted list area is left out of the
    // column entirely.
    when (val s = state.value) {
        is EditorViewModel.DocumentState.Default -> {
            // A null bitmap still yields a NonDigitized entry with a null bitmap, so the entry
            // count always equals the scan count.
            DocumentLayoutContent(
                modifier = Modifier
                    .weight(1f),
                pageStates = s.displayedData.bitmapScans.map { bitmap ->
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
            // Every scan maps to the same Digitizing placeholder and its bitmap is ignored, so the
            // list keeps one slot per scan while digitizing runs.
            DocumentLayoutContent(
                modifier = Modifier
                    .weight(1f),
                pageStates = s.displayedData.bitmapScans.map { bitmap ->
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
            // Pages are sorted by their index field so the list follows that index and not the
            // order the pages are stored in. An empty pages list gives an empty list.
            DocumentLayoutContent(
                modifier = Modifier
                    .weight(1f),
                pageStates = s.displayedData.pages.sortedBy { it.index }.map { directoryPage ->
                    DocumentPageState.Digitized(directoryPage)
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
        is EditorViewModel.DocumentState.Error -> {
            // An error shows the same non-digitized scans as Default, so the pages stay on screen
            // after a failure.
            DocumentLayoutContent(
                modifier = Modifier
                    .weight(1f),
                pageStates = s.displayedData.bitmapScans.map { bitmap ->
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

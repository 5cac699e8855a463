/*
 * Shows the Files tab of the scanner in Jetpack Compose: FilesScreen reads UI, files and loading
 * state from FilesViewModel and shows either an empty-state view or the document list. The sort
 * type lives in FilesScreen, and changing it refetches through the view model. DocumentsView holds
 * the search text, whether each bottom sheet is open and which document the options sheet is for.
 * Choices made in the sheets travel back up through callbacks, and FilesScreen maps each option to
 * a view model call or a navigation lambda. FilesScreen and DocumentsView share one MutableState
 * flag: a sort change sets it, and the next change of the displayed list uses it once to scroll to
 * the top.
 */
package org.bravevel.scanner.ui.screens.bottomnav.files

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlinx.coroutines.launch
import org.bravevel.scanner.R
import org.bravevel.scanner.database.models.ScannedDocument
import org.bravevel.scanner.extentions.noRippleClickable
import org.bravevel.scanner.models.DisplayableDocumentWithDigitizedPages
import org.bravevel.scanner.models.DocumentWithDigitizedPages
import org.bravevel.scanner.models.OptionType
import org.bravevel.scanner.models.SortingType
import org.bravevel.scanner.ui.compose_extensions.nonScaledSp
import org.bravevel.scanner.ui.custom.BravevelOptionsBottomSheet
import org.bravevel.scanner.ui.custom.BravevelSearch
import org.bravevel.scanner.ui.custom.BravevelButton
import org.bravevel.scanner.ui.custom.BravevelSortingBottomSheet
import org.bravevel.scanner.ui.theme.BravevelTypography
import org.bravevel.scanner.ui.theme.Green
import org.bravevel.scanner.ui.theme.Manrope
import org.bravevel.scanner.ui.theme.OffWhite
import org.bravevel.scanner.ui.util.rememberForeverLazyListState
import org.bravevel.scanner.utils.DateUtil

/**
 * Holds no document data of its own; every document-level action goes out through the view model
 * or one of the lambda parameters.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun FilesScreen(
    filesViewModel: FilesViewModel,
    navigateToScanner: () -> Unit,
    navigateToShareIntent: (Intent) -> Unit,
    navigateToEditDocument: (ScannedDocument?) -> Unit,
    openDocumentWithIndex: (ScannedDocument?, Int, Boolean) -> Unit,
    logAnalytic: (String) -> Unit
) {
    // Starts at Newest and is kept with remember, so it survives recomposition but resets when the
    // screen leaves composition.
    var currentSortingType by remember { mutableStateOf(SortingType.Newest) }
    // Passed down as a MutableState so DocumentsView can both read and clear it.
    val resetScroll by remember { derivedStateOf { mutableStateOf(false) } }
    val uiState by filesViewModel.uiState.collectAsState()
    val filesState by filesViewModel.filesState.collectAsState()
    // The initial value is true, so the empty view stays hidden until the LiveData reports that
    // loading has finished.
    val isLoading by filesViewModel.isLoading().observeAsState(true)
    // Logs on every recomposition of FilesScreen.
    Log.d("app", "Files screen render")
    // This runs on first composition and again on each sort change. resetScroll stays false here.
    LaunchedEffect(currentSortingType) {
        filesViewModel.fetchAllScannedDocuments(resetScroll = false, currentSortingType)
    }
    filesState.run {
        // A search with zero hits does not reach the empty view, because DocumentsView must show
        // NoSearchResultsView with the term instead.
        if (filesState.displayedScannedDocuments.isEmpty() && !isLoading && !uiState.isSearching) {
            NoDocumentsView(navigateToScanner)
        } else {
            DocumentsView(
                filesViewModel,
                uiState,
                resetScroll,
                filesState.scannedDocuments,
                filesState.displayedScannedDocuments,
                currentSortingType,
                { sortingType ->
                    sortingType?.let {
                        // A non-null type means a sort was picked. A null type means the sheet was
                        // closed without a choice, and only the close event is logged.
                        logAnalytic(it.analytic)
                        // Set before currentSortingType changes, so the flag is already true when
                        // the refetched list arrives and DocumentsView's list-keyed effect runs.
                        resetScroll.value = true
                        // Changing this key restarts the LaunchedEffect above, which calls
                        // fetchAllScannedDocuments with the new sort.
                        currentSortingType = it
                    } ?: logAnalytic("fil_sorting_close")
                },
                { document, option ->
                    option?.let { logAnalytic(option.analytic) } ?: logAnalytic("fil_options_close")
                    // A null option (sheet dismissed) and any type not listed fall into the empty
                    // else branch, so they only produce the analytic log above.
                    when (option) {
                        OptionType.Share -> {
                            // Navigation happens only when the view model returns an Intent. A
                            // null result does nothing.
                            filesViewModel.shareScannedDocument(document)?.let { navigateToShareIntent(it) }
                        }

                        OptionType.Edit -> {
                            navigateToEditDocument(document)
                        }

                        OptionType.Delete -> {
                            filesViewModel.deleteScannedDocument(document)
                        }

                        // Opens page 0 with the third argument true. Tapping a thumbnail passes
                        // its own index with false instead.
                        OptionType.ShowOriginalScan -> openDocumentWithIndex(document, 0, true)
                        else -> {}

                    }
                },
                { document, index -> openDocumentWithIndex(document, index, false) },
                logAnalytic = logAnalytic
            )
        }
    }
}

/**
 * scannedDocuments and displayedScannedDocuments describe the same documents in the same order.
 * displayedScannedDocuments drives what is displayed and how many rows there are, while
 * scannedDocuments supplies the document passed to options and open actions.
 */
@ExperimentalFoundationApi
@Composable
private fun DocumentsView(
    model: FilesViewModel,
    state: FilesUiState,
    resetScroll: MutableState<Boolean>,
    scannedDocuments: List<DocumentWithDigitizedPages>,
    displayedScannedDocuments: List<DisplayableDocumentWithDigitizedPages>,
    type: SortingType,
    onSortingTypeChanged: (SortingType?) -> Unit = {},
    onOptionMenuSelected: (ScannedDocument?, OptionType?) -> Unit = { _, _ -> },
    openDocumentWithIndex: (ScannedDocument?, Int) -> Unit = { _, _ -> },
    logAnalytic: (String) -> Unit
) {
    // Local to this view. Each edit is also forwarded to model.searchScannedDocuments, and the
    // results come back through state and displayedScannedDocuments.
    var searchText by remember { mutableStateOf("") }
    var showSortingSheet by remember { mutableStateOf(false) }
    var showOptionsSheet by remember { mutableStateOf(false) }
    // Captured when a row's menu is tapped, so the sheet's options and the document handed to
    // onOptionMenuSelected come from that same row.
    var optionSheetDocument: DocumentWithDigitizedPages? by remember { mutableStateOf(null) }
    // Obtained under the key "files_screen". Both the search reset and the sort reset below move
    // it back to item 0.
    val columnState = rememberForeverLazyListState(key = "files_screen")
    val coroutineScope = rememberCoroutineScope()
    // While a non-empty search term is active, each new term or result list scrolls to the top
    // once; other recompositions keep the user's position. It also clears resetScroll, so a
    // pending sort reset does not fire again once the results arrive.
    if (state.isSearching && (state.currentSearchTerm.orEmpty().isNotEmpty())) {
        resetScroll.value = false
        LaunchedEffect(state.currentSearchTerm, displayedScannedDocuments) {
            columnState.scrollToItem(0)
        }
    }
    // Restarts whenever the displayed list changes by equality. Example: picking A to Z sets the
    // flag, the refetch emits a new list, this effect clears the flag and scrolls to 0, and a
    // later list change, such as after a delete, keeps the position.
    LaunchedEffect(displayedScannedDocuments) {
        if (resetScroll.value) {
            resetScroll.value = false
            // Launched in the remembered scope rather than the effect's own scope, so the scroll
            // is not cancelled if the list key changes again mid-scroll.
            coroutineScope.launch {
                columnState.scrollToItem(0)
            }
        }
    }
    if (showSortingSheet) {
          // Every result, including null for a dismissal, is forwarded before the sheet is hidden.
          BravevelSortingBottomSheet() {
            onSortingTypeChanged(it)
            showSortingSheet = false
        }
    }
    if (showOptionsSheet) {
        // The menu options come from the selected document's displayable form. With no document
        // selected the list is empty.
        BravevelOptionsBottomSheet(
            optionSheetDocument?.asDisplayable()?.menuOptions() ?: listOf(),
            {
                // Hidden before the option is forwarded, so an action that navigates away does not
                // leave the sheet open.
                showOptionsSheet = false
                // Passes the inner ScannedDocument, which may be null if no row was selected.
                onOptionMenuSelected(optionSheetDocument?.document, it)
            },
            onUndoDelete = { logAnalytic("fil_options_delete_undo") }
        )
    }

    Column(
        Modifier
            .background(OffWhite)
            .fillMaxSize()
            .systemBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // ----- Search Box -----
        BravevelSearch(
            text = searchText,
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .padding(horizontal = 32.dp)
                .padding(top = 10.dp),
            onValueChange = {
                searchText = it
                model.searchScannedDocuments(it)
            },
            onClick = { logAnalytic("fil_search") }
        )

        // Separates the search box from the sort button.
        Spacer(modifier = Modifier.height(10.dp))

        // ----- Sorting button -----
        if (!state.isSearching) {
            // Shows only while no search is active, so sorting can be opened only when no search
            // is running.
            BravevelSortingButton(type) {
                logAnalytic("fil_sort")
                // The sheet itself is composed at the top of this function on the next
                // recomposition.
                showSortingSheet = true
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Search results
        if (state.isSearching && displayedScannedDocuments.isEmpty()) {
            // orEmpty turns a null term into an empty string, so the view then shows an empty pair
            // of quotes.
            NoSearchResultsView(state.currentSearchTerm.orEmpty())
        } else {
            // Uses the remembered columnState, so both scroll resets above act on this list.
            LazyColumn(state = columnState) {
                // Items are keyed by position, not by document, so animateItem follows
                // slots rather than documents. scannedDocuments and displayedScannedDocuments are
                // read at the same index, so both must have the same length and order, or
                // scannedDocuments[index] points at the wrong document or goes out of bounds.
                itemsIndexed(displayedScannedDocuments, key = { index, _ -> index }) { index, _ ->
                    DocumentItemView(
                        modifier = Modifier.animateItem(fadeInSpec = null, fadeOutSpec = null),
                        scannedDocument = scannedDocuments[index],
                        displayedScannedDocument = displayedScannedDocuments[index],
                        openOptionsSheet = {
                            optionSheetDocument = scannedDocuments[index]
                            showOptionsSheet = true
                        },
                        openDocumentWithIndex = { openDocumentWithIndex(scannedDocuments[index].document, it) }
                    )
                }
            }
        }
    }
}

/**
 * Draws the current sort's label and a sorting icon, right-aligned. The whole full-width row takes
 * the tap, without a ripple.
 */
@Composable
private fun BravevelSortingButton(type: SortingType = SortingType.AtoZ, onClick: () -> Unit = {}) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp)
            .noRippleClickable { onClick() },
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            stringResource(type.stringId),
            Modifier.padding(end = 4.dp),
            style = BravevelTypography.labelMedium.copy(
                color = Green,
                fontSize = 16.sp.nonScaledSp,
                fontWeight = FontWeight.Bold
            ),
        )
        Image(
            painter = painterResource(id = R.drawable.ic_sorting),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
    }
}

/**
 * Lays out one document as a header row (badge, name, date, menu icon) above a strip of page
 * thumbnails that scrolls horizontally.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun DocumentItemView(
    modifier: Modifier,
    scannedDocument: DocumentWithDigitizedPages,
    displayedScannedDocument: DisplayableDocumentWithDigitizedPages,
    openOptionsSheet: () -> Unit,
    openDocumentWithIndex: (Int) -> Unit
) {
    Column(
        modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 20.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            Modifier.padding(start = 36.dp, top = 0.dp, end = 36.dp, bottom = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the name and date take the leftover width, which pushes the menu
            // icon to the far right.
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The OCR badge and its spacer appear only when the displayed document has at
                    // least one digitized page.
                    if (displayedScannedDocument.pages.isNotEmpty()) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_ocr_round),
                            contentDescription = null,
                            modifier = Modifier
                                .height(24.dp)
                                .width(24.dp)
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                    }
                    // The name comes from the displayed document, while the date below comes from
                    // scannedDocument. Both must therefore describe the same document.
                    Text(
                        displayedScannedDocument.document.documentName,
                        color = Green,
                        fontSize = 20.sp.nonScaledSp,
                        style = BravevelTypography.labelMedium
                   )
                }
                // DateUtil turns savedDate into the label shown under the name.
                Text(
                    text = DateUtil.getDocumentCreatedDateName(scannedDocument.document.savedDate),
                    color = Green, fontSize = 14.sp.nonScaledSp, fontWeight = FontWeight.Medium,
                    style = BravevelTypography.labelMedium,
                )
            }
            // Opens the options sheet for this row. The parent records which document the sheet is
            // for.
            Image(
                painter = painterResource(id = R.drawable.ic_menu),
                contentDescription = null,
                modifier = Modifier.noRippleClickable { openOptionsSheet() }
            )
        }
        // Each row has its own remembered scroll state, so scrolling one document's thumbnails
        // does not move the others.
        Row(
            Modifier
                .padding(vertical = 8.dp)
                .horizontalScroll(rememberScrollState()),
            verticalAlignment = Alignment.Top
        ) {
            // Placed inside the scrolling row, so the first tile lines up with the header's 36dp
            // inset yet can still scroll to the screen edge.
            Spacer(modifier = Modifier.width(36.dp))
            // Loops over imagePaths, not pages. Each index is looked up with
            // getDigitizedPageAtIndex: a hit draws a text tile, a miss draws the image at that
            // path.
            displayedScannedDocument.document.imagePaths.forEachIndexed { index, it ->
                val digitizedPage = displayedScannedDocument.getDigitizedPageAtIndex(index)
                if (digitizedPage != null) {
                    Box(
                        modifier = Modifier.padding(end = 8.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Tiles have a fixed size, so text pages keep the same footprint whatever
                        // their content length.
                        Box(
                            modifier = Modifier
                                .height(200.dp)
                                .width(141.dp)
                                .shadow(4.dp, RoundedCornerShape(5.dp))
                                .background(Color.White, RoundedCornerShape(5.dp))
                                .clickable {
                                    // Sends the tile's image index up. DocumentsView opens the
                                    // document at that index with the flag set to false.
                                    openDocumentWithIndex(index)
                                },
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Draws the recognized text at 6sp so that a whole page fits inside
                            // the tile.
                            Text(
                                text = digitizedPage.content,
                                color = Color.Black,
                                fontSize = 6.sp.nonScaledSp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = Manrope,
                                modifier = Modifier
                                    .padding(horizontal = 16.dp, vertical = 10.dp)
                                    .fillMaxWidth(),
                                style = BravevelTypography.labelMedium,
                            )
                        }
                    }
                } else {
                    // Only the height is fixed. With FillHeight the width follows the image's
                    // aspect ratio, and the path string is parsed into a Uri for loading.
                    AsyncImage(
                        model = Uri.parse(it),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .height(200.dp)
                            .shadow(elevation = 4.dp, shape = RoundedCornerShape(5.dp))
                            .clickable {
                                // Same index rule as the text tile, so both kinds of tile open the
                                // same page position.
                                openDocumentWithIndex(index)
                            },
                        contentScale = ContentScale.FillHeight
                    )
                }
            }
        }
    }
}

/**
 * Defaults to a no-op, so the view can be composed without a navigation target.
 */
@Composable
fun NoDocumentsView(navigateToScanner: () -> Unit = {}) {
    Column(
        Modifier
            .background(OffWhite)
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // Icon, message and button are stacked and centered vertically on the screen.
        Image(
            painter = painterResource(id = R.drawable.ic_files),
            contentDescription = null,
            modifier = Modifier.size(64.dp)
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            stringResource(R.string.files_empty_text),
            color = Green,
            fontSize = 20.sp.nonScaledSp,
            style = BravevelTypography.labelMedium,
            textAlign = TextAlign.Center
        )
        // The large gap separates the message from the call to action.
        Spacer(modifier = Modifier.height(116.dp))
        // The only way out of the empty state is to navigate to the scanner.
        BravevelButton(stringResource(R.string.files_empty_button), onClick = { navigateToScanner() })
    }
}

/**
 * Shows a title, the search term in quotes, a hint icon and a subtitle, all centered vertically on
 * the screen.
 */
@Composable
private fun NoSearchResultsView(
    searchInput: String = "Test"
) {
    Column(
        Modifier
            .background(OffWhite)
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            stringResource(R.string.search_no_results_title),
            color = Green,
            fontSize = 16.sp.nonScaledSp,
            fontWeight = FontWeight.Bold,
            fontFamily = Manrope
        )
        Spacer(modifier = Modifier.height(20.dp))
        // Wraps the term in left and right single quotation marks.
        Text(
            text = "\u2018${searchInput}\u2019",
            color = Green,

            fontSize = 20.sp.nonScaledSp,
            fontWeight = FontWeight.Bold,
            fontFamily = Manrope
        )
        Spacer(modifier = Modifier.height(75.dp))
        // The icon sits above the subtitle, separated from the quoted term by the 75dp gap.
        Image(
            painter = painterResource(id = R.drawable.light),
            contentDescription = null,
            modifier = Modifier.size(36.dp)
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Side padding keeps the centered subtitle text away from the screen edges.
        Text(
            text = stringResource(R.string.search_no_results_subtitle),
            color = Green,
            fontSize = 14.sp.nonScaledSp,
            fontWeight = FontWeight.Medium,
            fontFamily = Manrope,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(start = 36.dp, end = 36.dp)
        )
    }
}

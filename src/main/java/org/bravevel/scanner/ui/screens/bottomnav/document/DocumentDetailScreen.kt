package org.bravevel.scanner.ui.screens.bottomnav.document

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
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
import kotlin.math.abs
import org.bravevel.scanner.R
import org.bravevel.scanner.database.models.DigitizedDocumentPage
import org.bravevel.scanner.models.DisplayableDocumentWithDigitizedPages
import org.bravevel.scanner.models.OptionType
import org.bravevel.scanner.ui.compose_extensions.getNonScaledSp
import org.bravevel.scanner.ui.custom.BravevelOptionsBottomSheet
import org.bravevel.scanner.ui.screens.editor.DocumentLayoutContent
import org.bravevel.scanner.ui.screens.editor.EditingState
import org.bravevel.scanner.ui.theme.Green
import org.bravevel.scanner.ui.theme.LightGreen
import org.bravevel.scanner.ui.theme.Manrope
import org.bravevel.scanner.ui.theme.OffWhite
import org.bravevel.scanner.ui.theme.Recoleta

@Composable
fun DocumentDetailScreen(
    documentId: Long = -1L,
    viewModel: DocumentDetailViewModel,
    editingState: EditingState,
    showOriginalScans: Boolean,
    documentEditingEnabled: Boolean = true,
    navigateBack: () -> Unit,
    onOptionMenuSelected: (DisplayableDocumentWithDigitizedPages?, OptionType) -> Unit = { _, _ -> },
    editDigitizedPage: (DigitizedDocumentPage) -> Unit = {},
    editNonDigitizedPage: (Int) -> Unit = {},
    onDeleteTapped: (Int) -> Unit,
    onSwapTapped: (Int) -> Unit,
    logAnalytic: (String) -> Unit
) {
    val dataWithPages by viewModel.documentData.observeAsState()
    val scrollToPage by viewModel.initialPage.observeAsState()

    // Keyed on Unit, so the load runs once each time this enters composition. A different
    // documentId passed later does not trigger a reload.
    LaunchedEffect(Unit) {
        viewModel.loadDocumentData(documentId)
    }

    DocumentDetailInner(
        editingState = editingState,
        data = dataWithPages,
        currentPage = scrollToPage ?: 1,
        showOriginalScans = showOriginalScans,
        documentEditingEnabled = documentEditingEnabled,
        navigateBack = navigateBack,
        onOptionMenuSelected = onOptionMenuSelected,
        editDigitizedPage = editDigitizedPage,
        editNonDigitizedPage = editNonDigitizedPage,
        onDeleteTapped = onDeleteTapped,
        onSwapTapped = onSwapTapped,
        logAnalytic = logAnalytic
    )
}

@Composable
fun DocumentDetailInner(
    editingState: EditingState = EditingState.FromFiles,
    data: DisplayableDocumentWithDigitizedPages? = null,
    currentPage: Int? = null,
    showOriginalScans: Boolean = false,
    documentEditingEnabled: Boolean = true,
    navigateBack: () -> Unit = {},
    onOptionMenuSelected: (DisplayableDocumentWithDigitizedPages?, OptionType) -> Unit = { _, _ -> },
    editDigitizedPage: (DigitizedDocumentPage) -> Unit = {},
    editNonDigitizedPage: (Int) -> Unit = {},
    onDeleteTapped: (Int) -> Unit = {},
    onSwapTapped: (Int) -> Unit = {},
    logAnalytic: (String) -> Unit = {},
) {
    val coroutineScope = rememberCoroutineScope()

    val listState = rememberLazyListState()
    var showOptionsSheet by remember { mutableStateOf(false) }

    // Index of the visible page whose center is nearest to the viewport center
    val closestItemIndex by remember {
        // derivedStateOf makes readers recompose only when the nearest index changes, not on every
        // scroll frame.
        derivedStateOf {
            // The width is used because the page list scrolls horizontally. For example, a start
            // offset of 0 and a width of 1080 give a center of 540. An item at offset 300 with
            // size 600 has its center at 600, which is 60 away.
            val viewportCenter = listState.layoutInfo.viewportStartOffset + (listState.layoutInfo.viewportSize.width / 2)
            // When no item is visible, minByOrNull returns null and the index falls back to 0, so
            // the counter shows page 1.
            listState.layoutInfo.visibleItemsInfo.minByOrNull { item ->
                abs(viewportCenter - (item.offset + (item.size / 2)))
            }?.index ?: 0
        }
    }

    // An empty list while data is null keeps the page layout out of composition until the document
    // arrives.
    val pagesAsStates = data?.getPagesAsStates(showOriginalScans) ?: emptyList()

    // Null data means the document is still loading, so it counts as size 1 and the screen stays.
    // Only a loaded document with zero scans navigates back, and the early return keeps this frame
    // from composing the sheet or the pages.
    if ((data?.document?.bitmapScans?.size ?: 1) == 0) {
        navigateBack()
        return
    }


    if (showOptionsSheet) {
        // No document means no options, so the sheet opens empty rather than failing.
        var optionsToShow = data?.menuOptions() ?: emptyList()
        if (showOriginalScans) {
            // Offering the original-scan option would be redundant while originals are already
            // shown.
            optionsToShow = optionsToShow.filter { it != OptionType.ShowOriginalScan }
        }

        BravevelOptionsBottomSheet(
            items = optionsToShow,
            onDismiss = { optionType ->
                showOptionsSheet = false
                if (optionType != null) onOptionMenuSelected(data, optionType)
            },
            onUndoDelete = {
                logAnalytic("fil_options_delete_undo")
            },
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(OffWhite)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 20.dp,
                    start = 20.dp,
                    end = 20.dp,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                painter = painterResource(id = editingState.backIcon),
                contentDescription = null,
                modifier = Modifier
                    .clickable(
                        interactionSource = remember {
                            // The interaction source is remembered so it survives recomposition,
                            // and indication = null removes the press ripple.
                            MutableInteractionSource()
                        },
                        indication = null,
                        onClick = { navigateBack() },
                    )
                    .width(38.dp),
                tint = Color.Unspecified,
            )
            Text(
                modifier = Modifier
                    .padding(start = 8.dp, end = 8.dp)
                    .weight(1f),
                text = data?.document?.documentName ?: "",
                style = TextStyle(
                    color = Green,
                    textAlign = TextAlign.Center,
                    fontSize = getNonScaledSp(fontSize = 20.sp),
                    fontFamily = Recoleta,
                    fontWeight = FontWeight.Bold
                ),
            )
            Icon(
                painter = painterResource(id = R.drawable.ic_menu),
                contentDescription = null,
                modifier = Modifier
                    .clickable(
                        interactionSource = remember {
                            MutableInteractionSource()
                        },
                        indication = null,
                        onClick = { showOptionsSheet = true },
                    )
                    .width(38.dp),
                tint = Color.Unspecified,
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The page area takes 85% of the column height, and the pages inside take 90% of that.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.85f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The page row keeps its share of the height even when no pages are rendered, so
                // the counter does not jump once data loads.
                if (pagesAsStates.isNotEmpty()) {
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        DocumentLayoutContent(
                            Modifier.fillMaxHeight(0.9f),
                            pagesAsStates,
                            true,
                            currentPage?.let { it - 1 },
                            listState,
                            documentEditingEnabled,
                            { showOptionsSheet = true },
                            { showOptionsSheet = true },
                            onDeleteTapped,
                            onSwapTapped,
                            {}
                        )
                    }
                }
            }
            // Together with the 0.10 spacer below, this splits the height left after the fixed
            // rows in a 1:2 ratio around the counter.
            Spacer(modifier = Modifier.weight(0.05f))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 36.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        modifier = Modifier
                            .fillMaxWidth(),
                        text = stringResource(id = R.string.page),
                        style = TextStyle(
                            color = Green,
                            textAlign = TextAlign.Center,
                            fontSize = getNonScaledSp(fontSize = 12.sp),
                            fontFamily = Manrope,
                            fontWeight = FontWeight.Bold,
                        ),
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_back_arrow),
                            contentDescription = null,
                            modifier = Modifier
                                .clickable(
                                    interactionSource = remember {
                                        MutableInteractionSource()
                                    },
                                    indication = null,
                                    onClick = {
                                        coroutineScope.launch {
                                            // Scrolling suspends, so it runs in the composition's
                                            // scope. It uses the nearest index at the moment of
                                            // the tap.
                                            scrollToPreviousPage(closestItemIndex, data, listState)
                                        }
                                    },
                                ),
                            tint = LightGreen,
                        )
                        Text(
                            modifier = Modifier
                                .padding(
                                    start = 10.dp,
                                    end = 10.dp,
                                ),
                            text = "${closestItemIndex + 1}/${data?.document?.imagePaths?.size ?: 0}",
                            style = TextStyle(
                                color = Green,
                                textAlign = TextAlign.Center,
                                fontSize = getNonScaledSp(fontSize = 24.sp),
                                fontFamily = Recoleta,
                                fontWeight = FontWeight.Bold,
                            ),
                        )
                        Icon(
                            painter = painterResource(id = R.drawable.ic_forward_light_green),
                            contentDescription = null,
                            modifier = Modifier
                                .clickable(
                                    interactionSource = remember {
                                        MutableInteractionSource()
                                    },
                                    indication = null,
                                    onClick = {
                                        coroutineScope.launch {
                                            // This mirrors the back arrow, stepping forward from
                                            // the page currently nearest the center.
                                            scrollToNextPage(closestItemIndex, data, listState)
                                        }
                                    },
                                ),
                            tint = LightGreen,
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.weight(0.10f))
        }
    }
}

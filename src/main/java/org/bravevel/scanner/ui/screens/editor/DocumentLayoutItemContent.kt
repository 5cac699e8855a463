/*
 * Emits one lazy-list item per entry of items and renders it by page state: a loading placeholder
 * while digitizing, or a digitized or non-digitized page with edit, swap, delete and undo
 * callbacks. The shared deletingIndex decides whether each item is the one being deleted, another
 * is, or none is. deletingIndex and deletionTimer are the same state holders handed to every
 * delete and undo action, so all items see one deletion at a time.
 */
package org.bravevel.scanner.ui.screens.editor

import android.os.Handler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlinx.collections.immutable.ImmutableList
import org.bravevel.scanner.database.models.DigitizedDocumentPage

/**
 * Adds the [LazyListScope] items representing each document page.
 */
internal fun LazyListScope.DocumentLayoutItemContent(
    editDigitizedPage: (page: DigitizedDocumentPage) -> Unit,
    documentPages: ImmutableList<DocumentPageState>,
    items: List<DocumentPageState>,
    onDeleteTapped: (documentPageIndex: Int) -> Unit,
    onSwapTapped: (documentPageIndex: Int) -> Unit,
    logAnalytic: (event: String) -> Unit,
    editNonDigitizedPage: (documentPageIndex: Int) -> Unit,
    documentEditingEnabled: Boolean,
    deletingIndex: MutableIntState,
    deletionTimer: MutableState<Handler>
) {
    // DocumentLayoutItemType returns null for every item, so all pages share one content type
    // whatever their state.
    itemsIndexed(items, contentType = ::DocumentLayoutItemType) { index, item ->
        // -1 means no page is currently being deleted
        val deletingState =
            when {
                // Checked before the -1 test so the item being deleted gets its own state; with
                // deletingIndex 2, item 2 is DeletingThisItem and item 0 is DeletingOtherItem.
                deletingIndex.intValue == index -> DeletingUIState.DeletingThisItem
                deletingIndex.intValue != -1 -> DeletingUIState.DeletingOtherItem
                else -> DeletingUIState.NotDeleting
            }

        when (item) {
            is DocumentPageState.Digitized -> {
                // Digitized pages take 80% of the parent's width, while digitizing placeholders
                // take the full width.
                val modifier =
                    Modifier
                        .fillParentMaxWidth(0.8f)
                        .fillParentMaxHeight()
                // Remembered so the same interaction source survives recomposition of this item.
                val interactionSource = remember { MutableInteractionSource() }

                // deletingState is a key, so the click action is rebuilt whenever the deletion
                // state changes instead of keeping the old one.
                val editClick =
                    remember(deletingState, editDigitizedPage, item) {
                        DigitizedItemEditAction(deletingState, editDigitizedPage, item)
                    }
                // indication = null makes the tap show no visual feedback.
                val scaledModifier =
                    modifier.clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = editClick
                    )

                // The swap flags use documentPages.size: with 3 pages, index 0 can swap only
                // toward the end, index 2 only toward the start, and index 1 both ways.
                DocumentPageDigitized(
                    modifier = scaledModifier,
                    page = item.digitized,
                    state = deletingState,
                    canBeSwapped = index < documentPages.size - 1,
                    hasSwapAtStart = index < documentPages.size && index != 0,
                    documentEditingEnabled = documentEditingEnabled,
                    onSwapTappedStart =
                        remember(onSwapTapped, index) { DigitizedItemSwapStartAction(onSwapTapped, index) },
                    onSwapTappedEnd =
                        remember(onSwapTapped, index) { DigitizedItemSwapEndAction(onSwapTapped, index) },
                    onDeleteTapped =
                        remember(logAnalytic, index, onDeleteTapped) {
                            // deletingIndex and deletionTimer are not remember keys; only
                            // logAnalytic, index and onDeleteTapped rebuild this action.
                            DigitizedItemDeleteAction(logAnalytic, index, deletingIndex, deletionTimer, onDeleteTapped)
                        },
                    onTappedUndo = remember(logAnalytic) { DigitizedItemUndoAction(logAnalytic, deletingIndex, deletionTimer) },
                )
            }

            is DocumentPageState.Digitizing -> {
                // A digitizing page has no click, swap or delete handling, only the placeholder.
                DocumentPageLoading(
                    modifier =
                        Modifier
                            .fillParentMaxWidth(1f)
                            .fillParentMaxHeight()
                )
            }

            is DocumentPageState.NonDigitized -> {
                // Unlike digitized pages, non-digitized pages get no fill-size modifiers here.
                val modifier = Modifier
                val interactionSource = remember { MutableInteractionSource() }

                // Keyed on index rather than the page, because the edit callback receives the page
                // position.
                val editClick =
                    remember(
                        deletingState,
                        editNonDigitizedPage,
                        index
                    ) {
                        NonDigitizedItemEditAction(deletingState, editNonDigitizedPage, index)
                    }
                val scaledModifier =
                    modifier.clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = editClick
                    )

                DocumentPageNonDigitized(
                    modifier = scaledModifier,
                    imageBitmap = item.imageBitmap,
                    deletingState = deletingState,
                    canBeSwapped = index < documentPages.size - 1,
                    hasSwapAtStart = index < documentPages.size && index != 0,
                    documentEditingEnabled = documentEditingEnabled,
                    onSwapTappedStart =
                        remember(onSwapTapped, index) { NonDigitizedItemSwapStartAction(onSwapTapped, index) },
                    onSwapTappedEnd =
                        remember(onSwapTapped, index) { NonDigitizedItemSwapEndAction(onSwapTapped, index) },
                    onDeleteTapped =
                        remember(logAnalytic, index, onDeleteTapped) {
                            // Receives the same shared deletion state as the digitized branch, so
                            // deleting or undoing works the same for both page kinds.
                            NonDigitizedItemDeleteAction(logAnalytic, index, deletingIndex, deletionTimer, onDeleteTapped)
                        },
                    onTappedUndo = remember(logAnalytic) { NonDigitizedItemUndoAction(logAnalytic, deletingIndex, deletionTimer) }
                )
            }
        }
    }
}

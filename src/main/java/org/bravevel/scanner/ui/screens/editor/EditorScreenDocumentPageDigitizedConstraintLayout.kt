/*
 * Shows one digitized page in the editor as a white, rounded, vertically scrollable card of its
 * text, with tappable controls placed by a ConstraintLayout relative to that card. Which controls
 * appear depends on deletingState together with documentEditingEnabled: an undo row while this
 * page is pending deletion, and otherwise a delete icon plus up to two swap icons. Each control
 * only calls its callback, so the caller owns the page data and every state change. When editing
 * is disabled, only the text card is drawn.
 */
package org.bravevel.scanner.ui.screens.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import org.bravevel.scanner.R
import org.bravevel.scanner.database.models.DigitizedDocumentPage
import org.bravevel.scanner.ui.compose_extensions.getNonScaledSp
import org.bravevel.scanner.ui.theme.bravevelTypography
import org.bravevel.scanner.ui.theme.mediumRoundCorners
import org.bravevel.scanner.ui.theme.spaceMediumPlus
import org.bravevel.scanner.ui.theme.spaceXlarge

/**
 * The modifier goes to the card Column rather than the ConstraintLayout, so the caller's modifiers
 * apply to the card after its constraints are set.
 */
@Composable private fun EditorScreenDocumentPageDigitizedConstraintLayout(
    modifier: Modifier,
    deletingState: DeletingUIState,
    documentEditingEnabled: Boolean,
    onTappedUndo: () -> Unit,
    onDeleteTapped: () -> Unit,
    canBeSwapped: Boolean,
    onSwapTappedEnd: () -> Unit,
    hasSwapAtStart: Boolean,
    onSwapTappedStart: () -> Unit,
    digitizedDocumentPage: DigitizedDocumentPage
) {
    ConstraintLayout {
        // All five references are created on every composition, even when the branches that use
        // them are skipped. Each control anchors to contentRef, so it moves with the card.
        val (
            contentRef,
            deleteRef,
            swapForwardRef,
            swapBackRef,
            undoRef
        ) =
            createRefs()

        Column(
            modifier = modifier
                .constrainAs(contentRef) {
                    start.linkTo(parent.start, margin = spaceXlarge)
                    end.linkTo(parent.end, margin = spaceXlarge)
                    top.linkTo(parent.top, margin = spaceMediumPlus)
                    bottom.linkTo(parent.bottom, margin = spaceMediumPlus)
                    // With preferredWrapContent, the card takes the height of its text but never
                    // grows past the space between the top and bottom margins. Longer text is then
                    // clipped to that height and scrolls through the verticalScroll below.
                    height = Dimension.preferredWrapContent
                    // fillToConstraints stretches the card to the parent width minus spaceXlarge
                    // on each side, whatever the text length.
                    width = Dimension.fillToConstraints
                }
                .background(Color.White, RoundedCornerShape(mediumRoundCorners))
                .padding(vertical = spaceMediumPlus, horizontal = spaceXlarge)
                .verticalScroll(
                    rememberScrollState()
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                // Dims the text while this page is pending deletion
                modifier =
                    Modifier.alpha(
                        if (deletingState == DeletingUIState.DeletingThisItem) {
                            0.1f
                        } else {
                            1f
                        }
                    ),
                text = digitizedDocumentPage.content,
                style = bravevelTypography.bodySmall,
                fontSize = 14.sp.getNonScaledSp()
            )

        }

        // Only DeletingThisItem shows the undo row. Any other deleting state that is not
        // NotDeleting shows neither undo nor delete.
        if (deletingState == DeletingUIState.DeletingThisItem && documentEditingEnabled) {
            // Because this remember sits inside a conditional branch, leaving the branch discards
            // the source and re-entering it creates a new one. It is passed only so that clickable
            // can run with indication = null, which means no ripple appears on tap.
            val isPressedMutableInteractionSource = remember {
                MutableInteractionSource()
            }

            Row(
                modifier = Modifier
                    .constrainAs(undoRef) {
                        // The row's position is measured from the card's top-left corner, so it
                        // sits inside the card's padding area over the dimmed text.
                        start.linkTo(contentRef.start, margin = 26.dp)
                        top.linkTo(contentRef.top, margin = spaceMediumPlus)
                    }
                    .clickable(
                        interactionSource = isPressedMutableInteractionSource,
                        indication = null,
                        onClick = {
                            onTappedUndo()
                        }
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                UndoInner()
            }
        }

        // The delete icon needs NotDeleting, so it disappears as soon as any deletion state is
        // entered and the undo row takes over.
        if (deletingState == DeletingUIState.NotDeleting && documentEditingEnabled) {
            val isPressedMutableInteractionSource = remember {
                MutableInteractionSource()
            }

            // Because size comes before clickable, the tap target is exactly the 32.dp icon.
            Icon(
                modifier =
                    Modifier
                        .size(32.dp)
                        .clickable(
                            interactionSource = isPressedMutableInteractionSource,
                            indication = null,
                            onClick = {
                                onDeleteTapped()
                            }
                        )
                        .constrainAs(
                            deleteRef
                        ) {
                            // These margins place the icon inside the card's top-right corner,
                            // 54.dp in from its end edge. This leaves the space to its right clear
                            // of the swap icons, which align spaceMediumPlus from the same edge.
                            end.linkTo(contentRef.end, margin = 54.dp)
                            top.linkTo(contentRef.top, margin = spaceXlarge)
                        },
                painter = painterResource(R.drawable.ic_setting_close),
                contentDescription = null,
                tint = Color.Unspecified
            )

        }

        // The forward swap also needs canBeSwapped. The caller decides from the page's position
        // whether a later page exists to swap with.
        if (canBeSwapped && deletingState == DeletingUIState.NotDeleting && documentEditingEnabled) {
            val isPressedMutableInteractionSource = remember {
                MutableInteractionSource()
            }

            Icon(
                modifier =
                    Modifier
                        .size(44.dp)
                        .clickable(
                            interactionSource = isPressedMutableInteractionSource,
                            indication = null,
                            onClick = {
                                onSwapTappedEnd()
                            }
                        )
                        .constrainAs(
                            swapForwardRef
                        ) {
                            end.linkTo(
                                contentRef.end,
                                margin = spaceMediumPlus
                            )
                            // The icon's top is anchored to the card's bottom edge, so it sits
                            // entirely below the card, 12.dp under it.
                            top.linkTo(
                                contentRef.bottom,
                                margin = 12.dp
                            )
                        },
                painter = painterResource(R.drawable.ic_switch),
                contentDescription = null,
                tint = Color.Unspecified
            )
        }

        // The backward swap uses the same ic_switch drawable as the forward one. The two differ
        // only in position and callback.
        if (hasSwapAtStart && deletingState == DeletingUIState.NotDeleting && documentEditingEnabled) {
            val isPressedMutableInteractionSource = remember {
                MutableInteractionSource()
            }

            Icon(
                modifier =
                    Modifier
                        .size(44.dp)
                        .clickable(
                            interactionSource = isPressedMutableInteractionSource,
                            indication = null,
                            onClick = {
                                onSwapTappedStart()
                            }
                        )
                        .constrainAs(
                            swapBackRef
                        ) {
                            end.linkTo(
                                contentRef.end,
                                margin = spaceMediumPlus
                            )
                            // A negative margin lifts the icon above the card. Its top lies 43.dp
                            // over the card's top edge, so with a 44.dp icon the bottom edge
                            // reaches 1.dp into the card.
                            top.linkTo(
                                contentRef.top,
                                margin = (-43).dp
                            )
                        },
                painter = painterResource(R.drawable.ic_switch),
                contentDescription = null,
                tint = Color.Unspecified
            )
        }
    }
}

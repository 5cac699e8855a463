package org.bravevel.scanner.ui.screens.editor

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import org.bravevel.scanner.R
import org.bravevel.scanner.ui.theme.mediumRoundCorners
import org.bravevel.scanner.ui.theme.white90

// Draws one non-digitized document page: the page image with its undo,
// delete and swap controls, laid out with constraints.
@Composable
private fun DocumentPageNonDigitized(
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
    // With no bitmap nothing is drawn at all, so the page takes no space and none of its controls
    // can be tapped.
    if (imageBitmap != null) {
        Row(
            modifier = modifier.fillMaxHeight(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            ConstraintLayout {
                val (imageRef, deleteImageRef, swapEndRef, swapStartRef, undoRef) = createRefs()
                Image(
                    bitmap = imageBitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier
                        .constrainAs(imageRef) {
                            width = fillToConstraints
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            // The image height stretches between the parent's top and bottom,
                            // filling the row's height.
                            height = fillToConstraints
                        }
                        .wrapContentHeight()
                        .clip(RoundedCornerShape(mediumRoundCorners)),
                    colorFilter = if (deletingState == DeletingUIState.DeletingThisItem) {
                        // Lightening with a near-white colour fades the page while it is marked
                        // for deletion. This applies even when editing is disabled, though the
                        // undo overlay is then hidden.
                        ColorFilter.tint(white90, BlendMode.Lighten)
                    } else {
                        null
                    }
                )
                // The undo overlay is linked to all four image edges, so it covers the page and a
                // tap anywhere on it calls onTappedUndo.
                if (deletingState == DeletingUIState.DeletingThisItem && documentEditingEnabled) {
                    // Remembered inside the branch, so a new interaction source is created each
                    // time this branch re-enters composition. A null indication means the tap
                    // shows no ripple.
                    val undoInteraction = remember { MutableInteractionSource() }
                    Row(
                        modifier = Modifier
                            .constrainAs(undoRef) {
                                top.linkTo(imageRef.top)
                                bottom.linkTo(imageRef.bottom)
                                start.linkTo(imageRef.start)
                                end.linkTo(imageRef.end)
                            }
                            .clickable(undoInteraction, null, onClick = {
                                onTappedUndo()
                            }),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        UndoInner()
                    }
                }
                // The delete icon appears only when nothing is being deleted, so it never shows
                // alongside the undo overlay.
                if (deletingState == DeletingUIState.NotDeleting && documentEditingEnabled) {
                    val closeInteraction = remember { MutableInteractionSource() }
                    Icon(
                        painter = painterResource(id = R.drawable.ic_setting_close),
                        contentDescription = null,
                        modifier = Modifier
                            .size(32.dp)
                            .clickable(closeInteraction, null, onClick = {
                                onDeleteTapped()
                            })
                            .constrainAs(deleteImageRef) {
                                top.linkTo(imageRef.top, margin = 8.dp)
                                end.linkTo(imageRef.end, margin = 8.dp)
                            },
                        tint = Color.Unspecified
                    )
                }

                // The end swap is gated by canBeSwapped and the start swap by hasSwapAtStart, so a
                // page can show either icon, both or neither.
                if (canBeSwapped && deletingState == DeletingUIState.NotDeleting && documentEditingEnabled) {
                    val swapEndInteraction = remember { MutableInteractionSource() }
                    Icon(
                        painter = painterResource(id = R.drawable.ic_switch),
                        contentDescription = null,
                        modifier = Modifier
                            .size(44.dp)
                            .clickable(swapEndInteraction, null, onClick = {
                                onSwapTappedEnd()
                            })
                            .constrainAs(swapEndRef) {
                                top.linkTo(imageRef.top, margin = 8.dp)
                                bottom.linkTo(imageRef.bottom, margin = 8.dp)
                                // A negative margin pushes the 44dp icon past the image's end
                                // edge: 21dp sits outside and 23dp inside, so the icon sits almost
                                // centred on the edge between this page and the next.
                                end.linkTo(imageRef.end, margin = (-21).dp)
                            },
                        tint = Color.Unspecified
                    )
                }

                if (hasSwapAtStart && deletingState == DeletingUIState.NotDeleting && documentEditingEnabled) {
                    val swapStartInteraction = remember { MutableInteractionSource() }
                    Icon(
                        painter = painterResource(id = R.drawable.ic_switch),
                        contentDescription = null,
                        modifier = Modifier
                            .size(44.dp)
                            .clickable(swapStartInteraction, null, onClick = {
                                onSwapTappedStart()
                            })
                            .constrainAs(swapStartRef) {
                                top.linkTo(imageRef.top, margin = 8.dp)
                                bottom.linkTo(imageRef.bottom, margin = 8.dp)
                                // Mirrors the end icon: 21dp of the 44dp icon hangs past the
                                // image's start edge.
                                start.linkTo(imageRef.start, margin = (-21).dp)
                            },
                        tint = Color.Unspecified
                    )
                }
            }
        }
    }
}

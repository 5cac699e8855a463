/*
 * Lays out one page bitmap inside a ConstraintLayout scope and anchors tappable overlays to it.
 * The image is centered in the parent at a fixed 160 dp height. While this item is marked for
 * deletion, the image is lightened with a white tint. The overlays depend on deletingState and
 * documentEditingEnabled: in the deleting state an undo row sits over the image's center; in the
 * not-deleting state a close icon sits at the top-end corner and swap icons sit at the bottom
 * corners, gated by canBeSwapped and hasSwapAtStart. With editing disabled only the image is
 * drawn. Each overlay's constraints come from the private helpers below, which take the image
 * reference as their anchor.
 */
package org.bravevel.scanner.ui.screens.editor

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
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
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import org.bravevel.scanner.R
import org.bravevel.scanner.ui.theme.mediumRoundCorners
import org.bravevel.scanner.ui.theme.white90

/**
 * Render one page of the document.
 */
@Composable
private fun ConstraintLayoutScope.DocumentPageConstraintContent(
    bitmap: Bitmap,
    deletingState: DeletingUIState,
    documentEditingEnabled: Boolean,
    onTappedUndo: () -> Unit,
    onDeleteTapped: () -> Unit,
    canBeSwapped: Boolean,
    onSwapTappedEnd: () -> Unit,
    hasSwapAtStart: Boolean,
    onSwapTappedStart: () -> Unit
) {
    // All five references are created on every composition, even though four of the composables
    // are conditional; a reference whose composable is not emitted stays unused.
    val (image, icClose, icSwapEnd, icSwapStart, undo) = createRefs()

    // BlendMode.Lighten keeps the lighter of each pixel and white90, so darker content is raised
    // and the page looks washed out while it is pending deletion; in any other state colorFilter
    // is null and the bitmap draws unchanged.
    Image(
        bitmap = bitmap.asImageBitmap(),
        contentDescription = null,
        modifier = Modifier
            .constrainAs(
                image,
                imageConstraints
            ).wrapContentHeight()
            .clip(RoundedCornerShape(mediumRoundCorners)),
        colorFilter = if (deletingState == DeletingUIState.DeletingThisItem) ColorFilter.tint(
            white90, blendMode = BlendMode.Lighten
        ) else null
    )

    // Undo shows only for the item being deleted and only while editing is on; the close and swap
    // icons need NotDeleting, so they never appear together with undo.
    if (deletingState == DeletingUIState.DeletingThisItem && documentEditingEnabled) {
        // The remembered interaction source with a null indication makes the row clickable without
        // a ripple, and a tap goes straight to onTappedUndo.
        Row(
            verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .constrainAs(undo, deleteConstraints(image))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onTappedUndo
                )
        ) {
            UndoInner()
        }
    }
    if (deletingState == DeletingUIState.NotDeleting && documentEditingEnabled) {
        // The 32 dp size here matches the height fixed in closeIconConstraints, so the icon is not
        // stretched or clipped by its constraints.
        Icon(
            painter = painterResource(id = R.drawable.ic_setting_close),
            contentDescription = null,
            tint = Color.Unspecified,
            modifier = Modifier
                .size(32.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onDeleteTapped
                )
                .constrainAs(icClose, closeIconConstraints(image))
        )
    }
    // The end swap icon also needs canBeSwapped; the two swap icons are gated separately, so a
    // page can show both, one or neither.
    if (canBeSwapped && deletingState == DeletingUIState.NotDeleting && documentEditingEnabled) {
        Icon(painter = painterResource(id = R.drawable.ic_switch),
            contentDescription = null,
            tint = Color.Unspecified,
            modifier = Modifier
                .size(44.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onSwapTappedEnd
                )
                .constrainAs(
                    icSwapEnd,
                    swapEndConstraints(image)
                )
        )
    }

    // Mirrors the end swap icon but is gated by hasSwapAtStart and calls onSwapTappedStart.
    if (hasSwapAtStart && deletingState == DeletingUIState.NotDeleting && documentEditingEnabled) {
        Icon(painter = painterResource(id = R.drawable.ic_switch),
            contentDescription = null,
            tint = Color.Unspecified,
            modifier = Modifier
                .size(44.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onSwapTappedStart
                )
                .constrainAs(
                    icSwapStart,
                    swapStartConstraints(image)
                )
        )
    }
}

/**
 * Shared by every page: the image is centered on the parent and its height is forced to 160 dp,
 * while its width is not set here.
 */
private val imageConstraints: ConstrainScope.() -> Unit = {
    centerTo(parent)
    height = Dimension.value(160.dp)
}

/**
 * Centering on the anchor puts the undo row over the middle of the image, whatever the row's own
 * size.
 */
private fun deleteConstraints(anchor: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    centerTo(anchor)
}

/**
 * A negative 13 dp margin on the top and end edges pushes the 32 dp icon past the image's corner:
 * 13 dp sticks out and the other 19 dp overlap the image.
 */
private fun closeIconConstraints(anchor: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    top.linkTo(anchor.top, margin = (-13).dp)
    end.linkTo(anchor.end, margin = (-13).dp)
    height = Dimension.value(32.dp)
}

/**
 * Sits 16 dp in from the image's bottom and end edges, as a fixed 44 dp square that matches the
 * icon's size modifier.
 */
private fun swapEndConstraints(anchor: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    bottom.linkTo(anchor.bottom, margin = 16.dp)
    end.linkTo(anchor.end, margin = 16.dp)
    height = Dimension.value(44.dp)
    width = Dimension.value(44.dp)
}

/**
 * Same as swapEndConstraints but on the start edge: 16 dp in from the image's bottom-start corner.
 */
private fun swapStartConstraints(anchor: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    bottom.linkTo(anchor.bottom, margin = 16.dp)
    start.linkTo(anchor.start, margin = 16.dp)
    height = Dimension.value(44.dp)
    width = Dimension.value(44.dp)
}

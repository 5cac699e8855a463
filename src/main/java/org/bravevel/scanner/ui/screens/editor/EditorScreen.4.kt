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
import org.bravevel.scanner.R
import org.bravevel.scanner.database.models.DigitizedDocumentPage
import org.bravevel.scanner.ui.compose_extensions.nonScaledSp
import org.bravevel.scanner.ui.theme.BravevelTypography
import org.bravevel.scanner.ui.theme.mediumRoundCorners
import org.bravevel.scanner.ui.theme.spaceMediumPlus
import org.bravevel.scanner.ui.theme.spaceXlarge

/**
 * Card for one digitized page with overlay controls. Delete and swap controls appear only in the
 * NotDeleting state, and undo only in the DeletingThisItem state. Turning off
 * documentEditingEnabled hides every control.
 */
@Composable
private fun DocumentPageDigitized(
	modifier: Modifier = Modifier,
	page: DigitizedDocumentPage,
	state: DeletingUIState,
	canBeSwapped: Boolean,
	hasSwapAtStart: Boolean,
	documentEditingEnabled: Boolean = true,
	onSwapTappedStart: () -> Unit,
	onSwapTappedEnd: () -> Unit,
	onDeleteTapped: () -> Unit,
	onTappedUndo: () -> Unit
) {
	return ConstraintLayout {
		val (ownerTop, icClose, icSwitchEnd, icSwitchStart, animatedUndo) = createRefs()

		// The caller's modifier applies only to this card, not the surrounding ConstraintLayout.
		// Every overlay control is positioned relative to ownerTop.
		Column(
			modifier = modifier
				.constrainAs(
				ref = ownerTop,
					constrainBlock = {

				},
			)
				.background(
					color = Color.White,
					shape = RoundedCornerShape(
						size = mediumRoundCorners,
					),
				)
				.padding(
				vertical = spaceMediumPlus,
				horizontal = spaceXlarge,
			)
				.verticalScroll(
				state = rememberScrollState(),
				),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			// During deletion the text fades to 0.1 alpha but stays composed, so the card keeps
			// its height under the undo overlay.
			Text(
				modifier = Modifier
					.alpha(
						alpha = if (state == DeletingUIState.DeletingThisItem) 0.1f
						else 1.0f,
				),
				text = page.content,
				fontSize = 14.sp.nonScaledSp,
				style = BravevelTypography.bodySmall,
			)
		}

		// Undo replaces the close and swap icons while this page is being deleted.
		if (state == DeletingUIState.DeletingThisItem && documentEditingEnabled) {
			Row(
				modifier = Modifier
					.constrainAs(
						ref = animatedUndo,
						constrainBlock = {
							undoConstraint(
							    ownerTop
							 )
						},
					)
				.clickable(
					indication = null,
					interactionSource = remember { MutableInteractionSource() },
					onClick = { onTappedUndo()},
				),
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.Top,
			) {
				UndoInner()
			}
		}

		if (state == DeletingUIState.NotDeleting && documentEditingEnabled) {
			// The click has no visual indication because indication is null. The icon keeps its
			// drawable colours because tint is Color.Unspecified.
			Icon(
				painter = painterResource(id = R.drawable.ic_setting_close),
				contentDescription = null,
				modifier = Modifier
					.size(32.dp)
					.clickable(
						indication = null,
						interactionSource = remember { MutableInteractionSource() },
						onClick = { onDeleteTapped() },
					)
					.constrainAs(
						ref = icClose,
						constrainBlock = {
							deleteConstraint(
							    ownerTop
							 )
						},
					),
				tint = Color.Unspecified,
			)
		}

		// The end swap depends on canBeSwapped and the start swap on hasSwapAtStart. These flags
		// are independent, so a card can show both, either or neither.
		if (canBeSwapped && state == DeletingUIState.NotDeleting && documentEditingEnabled) {
			Icon(
				painter = painterResource(id = R.drawable.ic_switch),
				contentDescription = null,
				modifier = Modifier
					.size(44.dp)
					.clickable(
						indication = null,
						interactionSource = remember { MutableInteractionSource() },
						onClick = { onSwapTappedEnd() },
					)
					.constrainAs(
						ref = icSwitchEnd,
						constrainBlock = {
							swapEndConstraint(
							    ownerTop
							 )
						},
					),
				tint = Color.Unspecified,
			)
		}

		if (hasSwapAtStart && state == DeletingUIState.NotDeleting && documentEditingEnabled) {
			Icon(
				painter = painterResource(id = R.drawable.ic_switch),
				contentDescription = null,
				modifier = Modifier
					.size(44.dp)
					.clickable(
						indication = null,
						interactionSource = remember { MutableInteractionSource() },
						onClick = { onSwapTappedStart() },
					)
					.constrainAs(
						ref = icSwitchStart,
						constrainBlock = {
							swapStartConstraint(
							    ownerTop
							 )
						},
					),
				tint = Color.Unspecified,
			)
		}
	}
}

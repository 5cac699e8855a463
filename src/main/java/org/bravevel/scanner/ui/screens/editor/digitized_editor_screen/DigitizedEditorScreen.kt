/*
 * Shows a Compose editor for the recognized text of one digitized page at a time.
 * DigitizedEditorScreen stacks a PageToolbar above MainContent. Page data comes in as a State of
 * the view model's ScreenState, and each accepted edit goes out through onTextUpdated. The caller
 * must write that text back into the state for the field to show it. A remembered flag shared by
 * the toolbar and the content shows the Save button after an edit and hides it again when saving,
 * and the preview wires up the whole loop with a local mutable state.
 */
package org.bravevel.scanner.ui.screens.editor.digitized_editor_screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.bravevel.scanner.R
import org.bravevel.scanner.database.models.DigitizedDocumentPage
import org.bravevel.scanner.ui.compose_extensions.getNonScaledSp
import org.bravevel.scanner.ui.preview_utils.PreviewStrings
import org.bravevel.scanner.ui.screens.editor.EditingState
import org.bravevel.scanner.ui.theme.bravevelTypography
import org.bravevel.scanner.ui.theme.heavyMetal
import org.bravevel.scanner.ui.theme.manrope
import org.bravevel.scanner.ui.theme.offWhite
import org.bravevel.scanner.ui.theme.orange
import org.bravevel.scanner.ui.theme.red
import org.bravevel.scanner.ui.theme.spaceMedium
import org.bravevel.scanner.ui.theme.spaceMediumPlus
import org.bravevel.scanner.ui.theme.spaceSmallPlus
import org.bravevel.scanner.ui.theme.white

@Composable
fun DigitizedEditorScreen(
	screenState: State<DigitizedEditorViewModel.ScreenState>,
	editingState: EditingState,
	maxNumberChars: Int,
	onTextUpdated: (text: String) -> Unit,
	pageNumber: Int,
	totalPages: Int,
	goToNextPage: () -> Unit,
	goToPreviousPage: () -> Unit,
	navigateBack: () -> Unit,
	saveChanges: () -> Unit,
) {

	Column(
		modifier = Modifier
			.fillMaxSize()
			.verticalScroll(rememberScrollState())
			.background(offWhite)
			.systemBarsPadding()
	) {

		// Lives only in this composition, not in the view model, and starts false, so Save stays
		// hidden until the first accepted edit; edits over the cap never reach the callback that
		// sets it.
		val showSaveButton = remember { mutableStateOf(false) }

		// The save lambda clears the flag before delegating, so the button disappears at once
		// rather than waiting for any state change from the caller.
		PageToolbar(
			editingState = editingState,
			pageNumber = pageNumber,
			totalPages = totalPages,
			goToNextPage = goToNextPage,
			goToPreviousPage = goToPreviousPage,
			navigateToPreviousScreen = navigateBack,
			saveChanges = {
				showSaveButton.value = false
				saveChanges()
			},
			showSaveButton = showSaveButton.value
		)

		// Wraps the caller's callback so every accepted edit marks the page as unsaved before the
		// text is forwarded.
		MainContent(
			modifier = Modifier
				.weight(1f)
				.padding(bottom = spaceMedium),
			screenState = screenState,
			onTextUpdated = {
				showSaveButton.value = true
				onTextUpdated.invoke(it)
			},
			maxNumberChars = maxNumberChars,
		)

	}
}

@Composable
private fun MainContent(
	modifier: Modifier = Modifier,
	screenState: State<DigitizedEditorViewModel.ScreenState>,
	onTextUpdated: (text: String) -> Unit,
	maxNumberChars: Int,
) {

	Column(
		modifier = modifier.fillMaxSize()
	) {
		// Only Success renders anything; any other state leaves this column empty, with no loading
		// or error view here.
		when (val state = screenState.value) {
			is DigitizedEditorViewModel.ScreenState.Success -> {
				DigitizedPage(
					modifier = Modifier
						.padding(horizontal = spaceMediumPlus),
					page = state.currentDigitizedPage,
					maxNumberChars = maxNumberChars,
					onTextUpdated = onTextUpdated,
				)
			}

			else -> {

			}
		}
	}

}

@Composable
private fun DigitizedPage(
	modifier: Modifier = Modifier,
	page: DigitizedDocumentPage,
	maxNumberChars: Int,
	onTextUpdated: (text: String) -> Unit,
) {

	Column(
		modifier = modifier
			.fillMaxSize()
			.background(white)
			.verticalScroll(rememberScrollState())
	) {

		// Counted from the content already held in state, not from the pending edit, so the
		// counter moves only after the caller pushes the new text back.
		val numberChars = page.content.length

		// A controlled field: its value is always page.content, so an edit the caller does not
		// store is undone on the next recomposition.
		TextField(
			value = page.content,
			onValueChange = {
				// Edits longer than maxNumberChars characters are dropped
				if (it.length > maxNumberChars) {
					// The whole edit is rejected, not cut to fit, so a paste that would pass the
					// limit leaves the text as it was.
					return@TextField
				}
				onTextUpdated.invoke(it)
			},
			colors = TextFieldDefaults.textFieldColors(
				backgroundColor = white,
				focusedIndicatorColor = Color.Transparent,
				unfocusedIndicatorColor = Color.Transparent,
				disabledIndicatorColor = Color.Transparent,
			)
		)

		// With a cap of 3000, 2999 characters reads "2999 / 3000" in half-transparent heavyMetal;
		// at 3000 the check numberChars < maxNumberChars fails and the counter turns red, though
		// that length is still accepted.
		Text(
			modifier = Modifier
				.height(20.dp)
				.padding(horizontal = spaceMedium),
			text = "$numberChars / $maxNumberChars",
			style = bravevelTypography.labelMedium.copy(
				color = if (numberChars < maxNumberChars) heavyMetal.copy(alpha = 0.5F) else red,
				fontSize = 12.sp.getNonScaledSp()
			)
		)

	}
}

/**
 * Public, with defaults for every parameter (FromFiles, page 1 of 10, no-op callbacks, Save
 * shown), so it can be placed with no arguments. A Box overlays three full-width rows: back icon
 * at the start, pager in the center, Save at the end.
 */
@Composable
fun PageToolbar(
	modifier: Modifier = Modifier,
	editingState: EditingState = EditingState.FromFiles,
	pageNumber: Int = 1,
	totalPages: Int = 10,
	goToNextPage: () -> Unit = {},
	goToPreviousPage: () -> Unit = {},
	navigateToPreviousScreen: () -> Unit = {},
	saveChanges: () -> Unit = {},
	showSaveButton: Boolean = true
) {

	Column(
		modifier = modifier
			.fillMaxWidth()
			.padding(spaceMediumPlus)
	) {

		Row(
			modifier = Modifier.fillMaxWidth(),
			horizontalArrangement = Arrangement.Center,
			verticalAlignment = Alignment.Top
		) {
			androidx.compose.material.Text(
				text = stringResource(id = R.string.page),
				fontSize = 12.sp.getNonScaledSp(),
				fontWeight = FontWeight.Bold,
				fontFamily = manrope
			)
		}

		Box(
			modifier = Modifier.fillMaxWidth(),
			contentAlignment = Alignment.Center
		) {

			Row(
				modifier = Modifier.fillMaxWidth(),
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.CenterVertically
			) {
				// The icon comes from editingState, so its image depends on which editing mode
				// opened the screen.
				Image(
					painter = painterResource(id = editingState.backIcon),
					contentDescription = null,
					modifier = Modifier.clickable { navigateToPreviousScreen.invoke() }
				)
			}

			Row(
				modifier = Modifier.fillMaxWidth(),
				horizontalArrangement = Arrangement.Center,
				verticalAlignment = Alignment.Top
			) {
				Row(
					horizontalArrangement = Arrangement.spacedBy(spaceSmallPlus),
					verticalAlignment = Alignment.CenterVertically
				) {

					Image(
						painter =
						painterResource(id = R.drawable.ic_back_light_green),
						contentDescription = null,
						modifier = Modifier
							.clickable {
								// No bounds check on pageNumber happens here; the callback is
								// invoked even on the first page.
								goToPreviousPage.invoke()
							}
					)

					// Shows whatever numbers the caller passes, with no check that pageNumber lies
					// within totalPages.
					androidx.compose.material.Text(
						text = "$pageNumber / $totalPages",
						style = bravevelTypography.titleLarge
					)

					Image(
						painter = painterResource(
							id = R.drawable.ic_forward_light_green
						),
						contentDescription = null,
						modifier = Modifier
							.clickable {
								// Likewise invoked even on the last page; the caller decides what
								// happens at the end.
								goToNextPage.invoke()
							}
					)
				}
			}

			Row(
				modifier = Modifier.fillMaxWidth(),
				horizontalArrangement = Arrangement.End,
				verticalAlignment = Alignment.Top
			) {
				// Hidden through alpha rather than removed from the layout, so the toolbar keeps
				// the same height whether or not Save is visible.
				Button(
					onClick = saveChanges,
					modifier = Modifier.alpha(if (showSaveButton) 1F else 0F),
					shape = RoundedCornerShape(50),
					colors = ButtonDefaults.buttonColors(
						backgroundColor = orange,
					),
				) {
					// Gets the same alpha as the button, so the label fades along with it.
					Text(
						modifier = Modifier.alpha(if (showSaveButton) 1F else 0F),
						text = stringResource(R.string.save),
						style = bravevelTypography.labelMedium.copy(
							color = white,
							fontSize = 12.sp.getNonScaledSp()
						)
					)
				}
			}

		}

	}

}

@Preview
@Composable
private fun PreviewDigitizedEditorScreen() {

	// The inferred type is MutableState of Success, which lets the update lambda below read
	// currentDigitizedPage and call copy without a type check. The long content exercises
	// scrolling and the counter.
	val pageState = remember {
		mutableStateOf(
			DigitizedEditorViewModel.ScreenState.Success(
				numberOfPages = 1,
				currentPageIndex = 0,
				currentDigitizedPage = DigitizedDocumentPage(
					0L,
					0L,
					content = PreviewStrings.veryLongPreviewString,
					index = 1
				)
			)
		)
	}

	// DigitizedPage stops accepting edits at this cap, where the counter turns red.
	val maxNumberChars = 3000

	// The update lambda copies the page with the new text into pageState, closing the loop the
	// controlled TextField needs; the toolbar's 1 / 4 is fixed and does not follow numberOfPages.
	DigitizedEditorScreen(
		screenState = pageState,
		editingState = EditingState.FromFiles,
		maxNumberChars = maxNumberChars,
		onTextUpdated = { text ->
			val currentDigitizedPage = pageState.value.currentDigitizedPage
			pageState.value = pageState.value.copy(
				currentDigitizedPage = currentDigitizedPage.copy(
					content = text
				)
			)
		},
		pageNumber = 1,
		totalPages = 4,
		goToNextPage = {},
		goToPreviousPage = {},
		navigateBack = {},
		saveChanges = {}
	)
}

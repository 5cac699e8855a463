/*
 * Shows a Compose editor for one page of a digitized document inside a Fragment. When the view is
 * created, it asks the view model to load the page named by the navigation args and collects the
 * view model's screen state. It then passes that state to DigitizedEditorScreen, along with
 * callbacks for editing text, changing pages, saving and popping the back stack.
 */
package org.bravevel.scanner.ui.screens.editor.digitized_editor_screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import org.bravevel.scanner.ui.screens.editor.EditingState

@AndroidEntryPoint
class DigitizedEditorFragment : Hilt_DigitizedEditorFragment() {

    companion object {
        /**
         * Passed to the screen as maxNumberChars, the text limit for one page.
         */
        private const val MAX_CHARS_DIGITIZED_PAGE = 3_000
    }

    /**
     * Declared as the DigitizedEditorViewModel interface but built from
     * DigitizedEditorViewModelImpl.
     */
    private val digitizedEditorViewModel: DigitizedEditorViewModel by viewModels<DigitizedEditorViewModelImpl>()

    private val args by navArgs<DigitizedEditorFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties the composition's disposal to the destruction of the view tree's lifecycle, so
            // it does not outlive the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The key is constant, so the initial load runs once when the composition starts,
                // not on every recomposition; later page changes reuse args.documentId.
                LaunchedEffect(key1 = null, block = {
                    digitizedEditorViewModel.loadDocumentPage(args.currentPageIndex, args.documentId)
                })
                val screenState = digitizedEditorViewModel.screenState.collectAsState()
                // The page callbacks capture this snapshot; each recomposition rebuilds them with
                // the latest state.
                val screenStateValue = screenState.value
                val editingState = EditingState.withId(args.from)
                // Page number and total are read only from Success, so index 2 shows page 3 and
                // any other state shows 0 of 0. Next and previous load index ±1 only when the
                // state is Success; otherwise they do nothing.
                DigitizedEditorScreen(
                    screenState = screenState,
                    editingState = editingState,
                    maxNumberChars = MAX_CHARS_DIGITIZED_PAGE,
                    onTextUpdated = digitizedEditorViewModel::updateCurrentPageText,
                    pageNumber = (screenStateValue as? DigitizedEditorViewModel.ScreenState.Success)?.currentPageIndex?.let { it + 1 } ?: 0,
                    totalPages = (screenStateValue as? DigitizedEditorViewModel.ScreenState.Success)?.numberOfPages ?: 0,
                    goToNextPage = {
                        if (screenStateValue is DigitizedEditorViewModel.ScreenState.Success)
                            digitizedEditorViewModel.loadDocumentPage(
                                screenStateValue.currentPageIndex + 1,
                                args.documentId
                            )
                    },
                    goToPreviousPage = {
                        if (screenStateValue is DigitizedEditorViewModel.ScreenState.Success)
                            digitizedEditorViewModel.loadDocumentPage(
                                screenStateValue.currentPageIndex - 1,
                                args.documentId
                            )
                    },
                    navigateBack = {
                        this.findNavController().popBackStack()
                    },
                    saveChanges = {
                        digitizedEditorViewModel.saveChanges()
                    }
                )
            }
        }
    }

}

/*
 * Shows a Compose editor for one page of a document and passes its actions to a view model. The
 * fragment reads the page index, document id and origin from its navigation arguments. It loads
 * that page when the view is first composed and redraws whenever the view model's screen state
 * LiveData emits. Each button callback logs an analytics event, then calls the matching view model
 * method. Paging reuses the last Success state to work out the neighbouring page index.
 */
package org.bravevel.scanner.ui.screens.editor.nondigitizededitor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import coil.Coil
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.bravevel.scanner.ui.screens.editor.EditingState
import org.bravevel.scanner.utils.AnalyticsManager

@AndroidEntryPoint
class NonDigitizedEditorFragment : Hilt_NonDigitizedEditorFragment() {

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * The property is typed as the interface, but the instance is built from the Impl class and
     * scoped to this fragment.
     */
    private val viewModel: NonDigitizedEditorViewModel by viewModels<NonDigitizedEditorViewModelImpl>()

    private val args: NonDigitizedEditorFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val context = requireContext()
        return ComposeView(context).apply {
            setContent {
                // Until the LiveData emits, the screen is drawn in the Loading state.
                val screenState by viewModel.screenState.observeAsState(
                    NonDigitizedEditorViewModel.ScreenState.Loading
                )

                // Keyed on Unit, the load runs once per composition rather than on each
                // recomposition, so a recreated view loads args.pageIndex again.
                LaunchedEffect(key1 = Unit) {
                    viewModel.loadDocumentPage(args.pageIndex, args.documentId)
                }

                // Local copy, so the paging lambdas read the state of this composition.
                val state = screenState
                // The page number is shown one-based, so currentPageIndex 0 becomes 1, and both
                // counters show 0 while the state is not Success.
                NonDigitizedEditorScreen(
                    screenState = state,
                    editingState = EditingState.withId(args.from),
                    onTappedRotate = {
                        analyticsManager.log("pre_rotate")
                        viewModel.rotate()
                    },
                    onTappedDelete = {
                        analyticsManager.log("pre_delete")
                        viewModel.delete()
                    },
                    onTappedContrast = { },
                    onTappedUndo = {
                        analyticsManager.log("pre_delete_undo")
                        viewModel.undoDelete()
                    },
                    pageNumber = (screenState as? NonDigitizedEditorViewModel.ScreenState.Success)?.currentPageIndex?.plus(
                        1
                    ) ?: 0,
                    totalPages = (screenState as? NonDigitizedEditorViewModel.ScreenState.Success)?.numberOfPages
                        ?: 0,
                    goToNextPage = {
                        analyticsManager.log("pre_next")
                        (state as? NonDigitizedEditorViewModel.ScreenState.Success)?.let {
                            // With currentPageIndex 2 this loads index 3, shown as page 4, and
                            // nothing happens unless the state is Success.
                            viewModel.loadDocumentPage(it.currentPageIndex + 1, args.documentId)
                        }
                    },
                    goToPreviousPage = {
                        analyticsManager.log("pre_previous")
                        (state as? NonDigitizedEditorViewModel.ScreenState.Success)?.let {
                            viewModel.loadDocumentPage(it.currentPageIndex - 1, args.documentId)
                        }
                    },
                    navigateBack = {
                        analyticsManager.log("pre_back")
                        findNavController().popBackStack()
                    }, saveChanges = {
                        viewModel.saveChanges()
                    }, onImageCropped = {
                        analyticsManager.log("pre_save")
                        viewModel.didReceiveCroppedImage(it, Coil.imageLoader(this@apply.context))
                    }, logAnalytic = { analyticsManager.log(it) }
                )
            }
        }
    }
}

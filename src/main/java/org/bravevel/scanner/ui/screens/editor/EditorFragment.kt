/*
 * Hosts the editor screen in a ComposeView and routes each action from EditorScreen to analytics
 * logging, the editor view model and navigation. Two view models work together: the
 * fragment-scoped editor one owns the open document, and the activity-scoped scanner one holds the
 * current scans. Page deletes and swaps are applied to both so their page order stays in step.
 * onResume reloads the document named by the navigation arguments. Saves and deletes end with
 * navigation run on the UI thread, and the destination depends on the editing state.
 */
package org.bravevel.scanner.ui.screens.editor

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.bravevel.scanner.R
import org.bravevel.scanner.ui.screens.bottomnav.scanner.ScannerViewModel
import org.bravevel.scanner.utils.AnalyticsManager
import org.bravevel.scanner.utils.safeNavigate

@AndroidEntryPoint
class EditorFragment : Hilt_EditorFragment() {

    /**
     * from carries an EditingState id, and documentId names the document to open.
     */
    val args: EditorFragmentArgs by navArgs()

    /**
     * Created as EditorViewModelImpl but used through the EditorViewModel type, and scoped to this
     * fragment.
     */
    private val editorViewModel: EditorViewModel by viewModels<EditorViewModelImpl>()
    /**
     * Scoped to the host activity, so other fragments of that activity get the same instance and
     * its scans outlive this fragment.
     */
    private val scannerViewModel: ScannerViewModel by activityViewModels()

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            // Read inside composition so the digitize callback can pass this context's
            // ContentResolver.
            val context = LocalContext.current

            val suggestedName = editorViewModel.suggestedName.collectAsState()
            // Page previews open a page editor with the FromFiles state. Digitized pages pass
            // their index and their own document id. Non-digitized pages pass the page itself and
            // the loaded document's id, or 0 when no document data is loaded yet. Accepting a
            // suggested name runs the same save as the save button.
            EditorScreen(
                documentState = editorViewModel.documentState.collectAsState(),
                editorState = editorViewModel.editingState.collectAsState(),
                remainingFreeScans = editorViewModel.remainingFreeScans,
                documentName = editorViewModel.documentName,
                suggestedName = suggestedName,
                hideAnyDrawingsDialog = editorViewModel.hideAnyDrawingDialog.collectAsState(),
                setHideAnyDrawingDialog = { hide ->
                    editorViewModel.setHideAnyDrawingsDialog(hide)
                },
                digitizeDocuments = {
                    analyticsManager.log("edi_digitize")
                    editorViewModel.digitizeDocuments(context.contentResolver)
                },
                navigateToSubscription = {
                    findNavController().safeNavigate(
                        EditorFragmentDirections.actionEditorFragmentToSubscriptionFragment()
                    )
                },
                editDigitizedPage = {
                    analyticsManager.log("edi_page_preview_digitized")
                    findNavController().safeNavigate(
                        EditorFragmentDirections.actionEditorFragmentToDigitizedEditorFragment(
                            it.index,
                            EditingState.FromFiles.id,
                            it.documentID
                        )
                    )
                },
                editNonDigitizedPage = {
                    analyticsManager.log("edi_page_preview_not_digitized")
                    findNavController().safeNavigate(
                        EditorFragmentDirections.actionEditorFragmentToNonDigitizedEditorFragment(
                            it,
                            EditingState.FromFiles.id,
                            editorViewModel.documentState.value.documentData?.id ?: 0
                        )
                    )
                },
                onNavigateUp = { returnToScanner(it) },
                shareRequested = {
                    analyticsManager.log("edi_share")
                    if (editorViewModel.saveInApp) {
                        // clearScanner = false keeps the scans, and the empty callback means
                        // sharing never navigates away. The share intent is requested right after
                        // the save starts and does not wait for it.
                        editorViewModel.saveResults(
                            clearScanner = false,
                            onFinished = { /*do nothing*/ }
                        )
                    }

                    editorViewModel.getShareIntent { openImageShareIntent(it) }
                },
                saveRequested = {
                    analyticsManager.log(
                        "edi_save", bundleOf("pages_amount" to editorViewModel.amountOfDocuments())
                    )
                    saveResults()
                },
                onSelectedFileType = {
                    analyticsManager.log(it.analytic)
                    editorViewModel.setDocumentFileType(it)
                },
                nameDidChange = {
                    editorViewModel.updateName(it)
                },
                decidedSuggestedName = {
                    editorViewModel.decidedSuggestedName(it)
                    if (it) saveResults()
                },
                onDeleteTapped = {
                    editorViewModel.deletePageAt(it) { navigateAfterDeleting() }
                    scannerViewModel.deleteScanAt(it)
                },
                onSwapTapped = { from ->
                    analyticsManager.log("edi_page_swap")
                    editorViewModel.swapped(from)
                    scannerViewModel.swapped(from)
                },
                onSelectedSaveInApp = {
                    analyticsManager.log("edi_menu_save_in_app")
                    editorViewModel.updateSaveInApp(it)
                },
                onSelectedSaveOriginal = {
                    editorViewModel.updateSaveOriginal(it)
                },
                logAnalytic = { analyticId ->
                    analyticsManager.log(analyticId)
                },
            )
        }
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so coming back from a page editor reloads the document and
        // refreshes the remaining free scan count.
        editorViewModel.setEditingState(EditingState.withId(args.from))
        // The scanner view model receives the raw id, including -1.
        scannerViewModel.loadRequestedDocument(args.documentId)
        // -1 names no document (as the tutorial passes it): the last added one is opened.
        if (args.documentId == -1L) editorViewModel.loadLastDocument() else editorViewModel.loadRequestedDocument(args.documentId)
        editorViewModel.loadRemainingScans()
    }

    private fun returnToScanner(saveBatch: Boolean) {
        // A detached fragment has no context, so the method returns without discarding or
        // navigating.
        val context = context ?: return

        // Leaving without saving drops the last batch from the editor and clears the shared scans.
        // When saveBatch is true, both are kept for the scanner.
        if (!saveBatch) {
            editorViewModel.discardLastBatch(context)
            scannerViewModel.clearCurrentScans()
        }
        navigateUp()
    }

    private fun navigateUp() {
        findNavController().navigateUp()
    }

    /**
     * The scans are cleared and navigation happens only when onFinished reports true. A failed
     * save leaves the user on the editor.
     */
    private fun saveResults() {
        editorViewModel.saveResults(
            clearScanner = true,
            onFinished = { saved ->
                if (saved) navigateAfterSaving()
            }
        )
        // The review is requested as soon as the save starts, without waiting for its result, and
        // only while an activity is attached.
        activity?.let { editorViewModel.requestReview(it) }
    }

    private fun navigateAfterSaving() {
        // The shared scans are cleared before navigating so the scanner does not show the saved
        // pages again.
        scannerViewModel.clearCurrentScans()

        // runOnUiThread keeps the navigation on the main thread whichever thread calls onFinished.
        activity?.runOnUiThread {
            // Coming from the scanner, a save jumps to the files tab. Any other state goes back to
            // the previous screen.
            if (editorViewModel.editingState.value == EditingState.FromScanner) {
                findNavController().navigate(R.id.navigation_files)
            } else {
                findNavController().navigateUp()
            }
        }
    }

    /**
     * Used as the callback of deletePageAt. Its mapping is the reverse of navigateAfterSaving:
     * FromScanner goes back, and any other state opens the scanner tab.
     */
    internal fun navigateAfterDeleting() {
        activity?.runOnUiThread {
            if (editorViewModel.editingState.value == EditingState.FromScanner) {
                findNavController().navigateUp()
            } else {
                findNavController().navigate(R.id.navigation_scanner)
            }
            // The scans are cleared after the navigation call, inside the same UI-thread block.
            scannerViewModel.clearCurrentScans()
        }
    }

    private fun openImageShareIntent(intent: Intent) {
        // Wrapping the intent in a chooser titled share_title lets the user pick the target app
        // each time.
        startActivity(
            Intent.createChooser(
                intent,
                getString(R.string.share_title)
            )
        )
    }

    /**
     * Panning keeps the focused field visible when the soft keyboard opens, instead of resizing
     * the Compose layout.
     */
    override fun requiredInputMode(): Int = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
}

/*
 * Shows one scanned document in a Compose screen and turns that screen's callbacks into navigation
 * and view model calls. DocumentDetailViewModel holds the page data, and onResume reloads it by
 * document id. FilesViewModel supplies the document list that sharing reads and carries out
 * whole-document deletion. onViewCreated sets the starting page and watches the document data,
 * leaving the screen once that data is null or has no images. Both page editor callbacks clear the
 * view model's initial page before they navigate.
 */
package org.bravevel.scanner.ui.screens.bottomnav.document

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.bravevel.scanner.R
import org.bravevel.scanner.models.DisplayableDocumentWithDigitizedPages
import org.bravevel.scanner.models.OptionType
import org.bravevel.scanner.ui.screens.bottomnav.files.FilesViewModel
import org.bravevel.scanner.ui.screens.editor.EditingState
import org.bravevel.scanner.utils.AnalyticsManager
import org.bravevel.scanner.utils.safeNavigate

@AndroidEntryPoint
class DocumentDetailFragment : Hilt_DocumentDetailFragment() {

    /**
     * Both view models come from viewModels(), so each is scoped to this fragment and is a
     * separate instance from any that other screens hold.
     */
    private val viewModel: DocumentDetailViewModel by viewModels()
    /**
     * Its scanned document list starts empty here and is filled by the fetch in onViewCreated.
     */
    private val filesViewModel: FilesViewModel by viewModels()
    private val args: DocumentDetailFragmentArgs by navArgs()

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // rememberSaveable keeps the value across recreation, but nothing here assigns it,
                // so it always equals the navigation argument; original scans are shown by
                // navigating to a new copy of this destination.
                val showOriginalScans by rememberSaveable {
                    mutableStateOf(args.showOriginalScans)
                }
                DocumentDetailScreen(
                    documentId = args.documentId,
                    viewModel = viewModel,
                    editingState = EditingState.withId(args.from),
                    showOriginalScans = showOriginalScans,
                    documentEditingEnabled = false,
                    navigateBack = {
                        findNavController().navigateUp()
                    },
                    onOptionMenuSelected = { document: DisplayableDocumentWithDigitizedPages?, optionType: OptionType? ->
                        when (optionType) {
                            // The document may be null; navigateToEditDocument then does nothing.
                            OptionType.Edit -> navigateToEditDocument(document)
                            OptionType.Share -> {
                                // Share the matching document from the files list
                                val doc = filesViewModel.filesState.value.scannedDocuments.firstOrNull {
                                    it.document.id == document?.document?.id
                                }
                                val shareIntent = filesViewModel.shareScannedDocument(doc?.document)
                                // When no intent comes back, nothing is opened.
                                shareIntent?.let { i -> openImageShareIntent(i) }
                            }

                            OptionType.Delete -> {
                                // The fragment navigates up straight away and does not wait for
                                // the deletion to finish.
                                filesViewModel.deleteScannedDocument(document?.document?.id)
                                findNavController().navigateUp()
                            }

                            OptionType.ShowOriginalScan -> {
                                // Opens this same destination again with the same page, origin and
                                // id, and with showOriginalScans forced to true.
                                findNavController().navigate(
                                    DocumentDetailFragmentDirections.actionDocumentDetailToDocumentDetail(
                                        pageIndex = args.pageIndex,
                                        from = args.from,
                                        showOriginalScans = true,
                                        documentId = args.documentId,
                                    )
                                )
                            }

                            else -> {}
                        }

                    },
                    editDigitizedPage = {
                        viewModel.setInitialPage(null)
                        findNavController().safeNavigate(
                            DocumentDetailFragmentDirections.actionDocumentDetailToDigitizedEditorFragment(
                                currentPageIndex = it.index,
                                from = EditingState.FromFiles.id,
                                documentId = args.documentId
                            )
                        )
                    },
                    editNonDigitizedPage = { pageIndex ->
                        viewModel.setInitialPage(null)
                        findNavController().safeNavigate(
                            DocumentDetailFragmentDirections.actionDocumentDetailToNonDigitizedEditorFragment(
                                pageIndex = pageIndex,
                                from = EditingState.FromFiles.id,
                                documentId = args.documentId
                            )
                        )

                    },
                    onDeleteTapped = { index ->
                        viewModel.deletePageAt(index) {
                            // Navigation has to run on the main thread, so the callback posts it
                            // there. If the fragment is detached, activity is null and nothing
                            // happens.
                            activity?.runOnUiThread {
                                findNavController().navigateUp()
                            }
                        }
                    },
                    onSwapTapped = { index ->
                        viewModel.swapped(index)
                    },
                    logAnalytic = {
                        analyticsManager.log(it)
                    }
                )
            }
        }
    }

    /**
     * Runs after onCreateView, and so after the Compose content has been set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The navigation page index is shifted up by one, so pageIndex 0 is passed as 1.
        viewModel.setInitialPage(args.pageIndex + 1)
        viewModel.documentData.observe(viewLifecycleOwner) {
            // This also fires after later reloads, so a document that becomes empty or missing
            // closes this screen.
            if (it == null || it.document.imagePaths.isEmpty()) findNavController().navigateUp()
        }
        // Fills the list that the Share option searches by id.
        filesViewModel.fetchAllScannedDocuments(true)
    }

    override fun onResume() {
        super.onResume()
        // The document is reloaded on every resume, including each return from an editor, so
        // changes made there show up here.
        viewModel.loadDocumentData(args.documentId)
    }

    private fun navigateToEditDocument(document: DisplayableDocumentWithDigitizedPages?) {
        // A null document leaves the user on this screen.
        if (document == null) return

        findNavController().safeNavigate(
            DocumentDetailFragmentDirections.actionDocumentDetailToEditorFragment(
                documentId = document.document.id,
                from = EditingState.FromFiles.id
            )
        )
    }

    private fun openImageShareIntent(shareIntent: Intent) {
        // Use an intent chooser
        val chooser = Intent.createChooser(shareIntent, getString(R.string.share_title))
        // Wrapping the intent in a chooser shows the share target picker with the share_title
        // string as its heading.
        startActivity(chooser)
    }
}

/*
 * Hosts the Compose FilesScreen inside a ComposeView and turns its callbacks into navigation, a
 * share chooser and analytics events. The screen and onResume share one FilesViewModel. Each
 * navigation callback logs its own label before it navigates. Document callbacks pass the
 * document's id and the FromFiles origin id to the destination, and they do nothing when the
 * document is null.
 */
package org.bravevel.scanner.ui.screens.bottomnav.files

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.bravevel.scanner.R
import org.bravevel.scanner.database.models.ScannedDocument
import org.bravevel.scanner.ui.screens.editor.EditingState
import org.bravevel.scanner.utils.AnalyticsManager
import org.bravevel.scanner.utils.safeNavigate

/**
 * Displays the list of scanned documents
 */
@AndroidEntryPoint
class FilesFragment : Hilt_FilesFragment() {

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * viewModels() scopes the model to this fragment, so the composed screen and onResume both
     * talk to the same instance.
     */
    private val filesViewModel: FilesViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()

        val composeView = ComposeView(context)

        // The scanner callback navigates with the NavController found from composeView, while the
        // document callbacks use the fragment's own controller.
        composeView.setContent {
            FilesScreen(
                filesViewModel = filesViewModel,
                navigateToScanner = {
                    analyticsManager.log("fil_scanner")

                    composeView.findNavController().navigate(R.id.navigation_scanner)
                },
                navigateToShareIntent = ::openImageShareIntent,
                navigateToEditDocument = { document ->
                    navigateToEditDocument(document)
                },
                openDocumentWithIndex = { document, index, showOriginalScans ->
                    analyticsManager.log("fil_preview")

                    navigateToDocumentDetail(
                        document = document,
                        index = index,
                        showOriginalScans = showOriginalScans
                    )
                },
                logAnalytic = { label ->
                    analyticsManager.log(label)
                }
            )
        }

        return composeView
    }

    override fun onResume() {
        super.onResume()

        // Every return to the foreground reaches the view model, not just the first creation.
        filesViewModel.onResume()
    }

    /**
     * A null document returns early without navigating, and index chooses the page the detail
     * screen opens on.
     */
    private fun navigateToDocumentDetail(document: ScannedDocument?, index: Int, showOriginalScans: Boolean) {
        if (document == null) {
            return
        }

        // from carries only the id of EditingState.FromFiles, so the destination gets a
        // plain value that fits in navigation arguments.
        this.findNavController().safeNavigate(
            FilesFragmentDirections.actionNavigationFilesToDocumentDetailFragment(
                pageIndex = index,
                from = EditingState.FromFiles.id,
                showOriginalScans = showOriginalScans,
                documentId = document.id
            )
        )
    }

    private fun navigateToEditDocument(document: ScannedDocument?) {
        if (document == null) {
            return
        }

        // The editor gets only the document id and the origin id, so it has to look up the
        // document itself.
        this.findNavController().safeNavigate(
            FilesFragmentDirections.actionNavigationFilesToEditorFragment(
                documentId = document.id,
                from = EditingState.FromFiles.id
            )
        )
    }

    private fun openImageShareIntent(intent: Intent) {
        // Wrapping the intent in a chooser titled by share_title makes the user pick the target
        // app each time.
        startActivity(
            Intent.createChooser(intent, getString(R.string.share_title))
        )
    }
}

/*
 * Hosts the scanner's Compose screen in a fragment and turns its "next" action into a save, then
 * leaves the screen once the save is reported finished. The fragment and the screen both work
 * through two activity-scoped view models. The tap only starts the save, and navigation waits
 * until the `saveFinished` LiveData reports it. Whether the user has finished the tutorial decides
 * between the editor and the tutorial.
 */
package org.bravevel.scanner.ui.screens.bottomnav.scanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import org.bravevel.scanner.ui.screens.editor.EditingState
import org.bravevel.scanner.utils.safeNavigate
import org.bravevel.scanner.viewmodel.MainViewModel

@AndroidEntryPoint
class ScannerFragment : Hilt_ScannerFragment() {
    /**
     * Both view models are scoped to the activity, so their state is shared with other fragments
     * of that activity and outlives this fragment's view.
     */
    private val mainViewModel: MainViewModel by activityViewModels()
    private val scannerViewModel: ScannerViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // The next-tap callback does not navigate itself; it marks the tap and starts saving,
            // and the observer in onViewCreated navigates afterwards.
            setContent { ScannerScreen(
                scannerViewModel = scannerViewModel,
                manager         = activity?.supportFragmentManager,

                onBottomNavVisibility   = { mainViewModel.isBottomNavVisible.postValue(it) },
                onNavigateToEditorScreen = {
                    scannerViewModel.onNextTapped()
                    scannerViewModel.saveScansToDatabase()
                 }
            )}
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        scannerViewModel.saveFinished.observe(viewLifecycleOwner) {
            if(it != null && it.savingFinished) {
                // Clearing the value keeps the completed save from being handled again, because
                // LiveData hands its last value to an observer that re-attaches, for example after
                // returning to this screen.
                scannerViewModel.saveFinished.postValue(null)

                if(it.tutorialFinished) {
                    // If no last scanned document is loaded, -1 is passed as the document id.
                    findNavController().safeNavigate(
                        ScannerFragmentDirections.actionNavigationScannerToEditorFragment(
                            from = EditingState.FromScanner.id,
                            documentId = scannerViewModel.lastScannedDocument.value?.id ?: -1L
                        )
                    )

                } else {
                    findNavController().safeNavigate(ScannerFragmentDirections.actionNavigationScannerToTutorial())
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        scannerViewModel.loadLastDocument(temporaryOnly = true)
    }
}

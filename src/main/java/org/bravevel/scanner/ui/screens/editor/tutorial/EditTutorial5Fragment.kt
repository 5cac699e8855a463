/*
 * Hosts the last editor tutorial page as a Compose view inside a Hilt fragment. BaseTutorialScreen
 * gets a back handler that pops the navigation stack and a next handler. The next handler logs the
 * time spent on this page, marks the editor tutorial as completed in the activity-scoped
 * preferences, and then opens the editor.
 */
package org.bravevel.scanner.ui.screens.editor.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.bravevel.scanner.ui.screens.editor.EditingState
import org.bravevel.scanner.utils.AnalyticsManager
import org.bravevel.scanner.utils.safeNavigate
import org.bravevel.scanner.viewmodel.PreferenceViewModel

@AndroidEntryPoint
class EditTutorial5Fragment : Hilt_EditTutorial5Fragment() {
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Scoped to the host activity, so the completion flag is set through the same view model
     * instance that the activity's other fragments get.
     */
    private val preferenceViewModel: PreferenceViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext())

        composeView.setContent {
            // Logging and the preference write run before the navigation call. The editor receives
            // -1 as its document id and the FromScanner state id as its origin.
            BaseTutorialScreen(
                false,
                onNavigateUp = { composeView.findNavController().navigateUp() },
                onNavigateToNextScreen = {
                    analyticsManager.log("edi_next_5_settings", mapOf("duration" to timeSpentOnFragment()))
                    preferenceViewModel.setEditorTutorialCompleted()

                    composeView.findNavController().safeNavigate(EditTutorial5FragmentDirections
                        .actionEditTutorial5FragmentToEditorFragment(-1, EditingState.FromScanner.id))
                }
            ) {
                // The page's own controls advance the same way as a tap on the frame.
                EditTutorial5Screen(onNavigateToNextScreen = it)
            }
        }

        return composeView
    }
}

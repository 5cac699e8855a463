/*
 * Renders the third editor tutorial step with Compose. When the user continues, it records the
 * time spent on the step in analytics and moves to the fourth step. Injection happens in the base
 * class's onAttach, so analyticsManager is set before onCreateView or any tap.
 */
package org.bravevel.scanner.ui.screens.editor.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.findNavController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.bravevel.scanner.utils.AnalyticsManager
import org.bravevel.scanner.utils.safeNavigate

@AndroidEntryPoint
class EditTutorial3Fragment : Hilt_EditTutorial3Fragment() {
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext())

        composeView.setContent {
            // The event is logged first, so the duration is read while this fragment is still
            // showing.
            EditTutorial3Screen(onNavigateToNextScreen = {
                analyticsManager.log("edi_next_3_swap", mapOf("duration" to timeSpentOnFragment()))
                composeView.findNavController().safeNavigate(EditTutorial3FragmentDirections
                    .actionEditTutorial3FragmentToEditTutorial4Fragment())
            })
        }

        return composeView
    }
}

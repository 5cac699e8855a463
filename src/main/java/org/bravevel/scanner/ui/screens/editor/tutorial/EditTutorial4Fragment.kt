/*
 * Shows the fourth editor tutorial step through a ComposeView. When the user continues, it logs
 * the time spent on this step and then navigates to the fifth step. The base class injects
 * analyticsManager in onAttach, ahead of onCreateView.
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
class EditTutorial4Fragment : Hilt_EditTutorial4Fragment() {
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext())

        composeView.setContent {
            // The analytics call precedes navigation, so the measured duration covers only this
            // step.
            EditTutorial4Screen(onNavigateToNextScreen = {
                analyticsManager.log("edi_next_4_digitize", mapOf("duration" to timeSpentOnFragment()))
                composeView.findNavController().safeNavigate(EditTutorial4FragmentDirections
                    .actionEditTutorial4FragmentToEditTutorial5Fragment())
            })
        }

        return composeView
    }
}

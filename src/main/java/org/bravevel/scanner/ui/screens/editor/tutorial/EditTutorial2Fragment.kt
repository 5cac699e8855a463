/*
 * Hosts the second editor tutorial step in a ComposeView. Moving on logs the time spent here and
 * then navigates to the third step. analyticsManager is filled by the base class in onAttach,
 * which runs before onCreateView, so the callback can use it.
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
class EditTutorial2Fragment : Hilt_EditTutorial2Fragment() {
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext())

        composeView.setContent {
            // The duration is taken at tap time and logged before the navigation call leaves this
            // step.
            EditTutorial2Screen(onNavigateToNextScreen = {
                analyticsManager.log("edi_next_2_edit", mapOf("duration" to timeSpentOnFragment()))
                composeView.findNavController().safeNavigate(EditTutorial2FragmentDirections
                    .actionEditTutorial2FragmentToEditTutorial3Fragment())
            })
        }

        return composeView
    }
}

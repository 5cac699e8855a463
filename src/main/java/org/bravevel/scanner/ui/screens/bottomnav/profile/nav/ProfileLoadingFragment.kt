/*
 * Shows a loading screen until the view model's state says whether there is a profile, then moves
 * to the active or empty profile destination. The view model's state LiveData feeds two places:
 * the Compose content, which passes it to the screen for the retry dialog, and updateState, which
 * picks where to navigate. Tapping retry calls decideState again, so a new state goes down both
 * paths.
 */
package org.bravevel.scanner.ui.screens.bottomnav.profile.nav

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import org.bravevel.scanner.utils.safeNavigate

@AndroidEntryPoint
class ProfileLoadingFragment : Hilt_ProfileLoadingFragment() {

    private val viewModel: ProfileLoadingViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        setContent {
            ProfileLoadingScreen(
                state = viewModel.state.observeAsState().value,
                onTappedRetry = { viewModel.decideState() }
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.state.observe(
            viewLifecycleOwner,
            ::updateState
        )

        // Asks for the first state once updateState is subscribed. Retry taps call this same
        // method later.
        viewModel.decideState()
    }

    private fun updateState(state: ProfileLoadingViewModel.State) {
        // A retry state shows the dialog and does not navigate. A null hasProfile also leaves the
        // user on this screen, so only true or false moves on.
        if (state.retry) return
        if (state.hasProfile == true) {
            findNavController().safeNavigate(
                ProfileLoadingFragmentDirections.actionNavigationProfileToNavigationProfileActive()
            )
        } else if (state.hasProfile == false) {
            findNavController().safeNavigate(
                ProfileLoadingFragmentDirections.actionNavigationProfileToNavigationProfileEmpty()
            )
        }
    }
}

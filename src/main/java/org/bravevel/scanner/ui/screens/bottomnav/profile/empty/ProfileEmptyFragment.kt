/*
 * Shows the signed-out profile screen in Compose and moves to the signed-in profile once login
 * succeeds. It renders three LiveData streams from an activity-scoped view model and routes button
 * taps to view-model calls or to a login activity. That activity's result goes back into the view
 * model, and navigation happens only when loginState reaches Success.
 */
package org.bravevel.scanner.ui.screens.bottomnav.profile.empty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import org.bravevel.scanner.ui.screens.bottomnav.profile.empty.ProfileEmptyViewModel.DataLoadingState
import org.bravevel.scanner.utils.safeNavigate

@AndroidEntryPoint
class ProfileEmptyFragment : Hilt_ProfileEmptyFragment() {

    /**
     * Scoped to the host activity, so this instance and its state outlive this fragment's view and
     * are shared with other fragments of that activity.
     */
    private val viewModel: ProfileEmptyViewModel by activityViewModels()

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * fragment is started; the callback passes the login result straight to the view model.
     */
    private val openLoginContract =
        registerForActivityResult(OAuthRefreshTokenContract()) { result ->
            viewModel.onAuthResult(result)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // observeAsState gives null until the LiveData holds a value, so the screen
                // receives nullable states.
                val state by viewModel.state.observeAsState()
                val getUrlsState by viewModel.getUrlsState.observeAsState()
                val loginState by viewModel.loginState.observeAsState()
                ProfileEmptyScreen(
                    state = state,
                    urlsState = getUrlsState,
                    loginState = loginState,
                    onTappedLogin = { openLoginContract.launch(viewModel.profileService) },
                    onTappedCreateAccount = { viewModel.openCreateAccount(context) },
                    onTappedPrivacyPolicy = { viewModel.openPrivacyPolicy(context) },
                    onTappedRetryLogin = { viewModel.tryLogin() }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, including when the fragment returns from the back stack.
        viewModel.getProfile(false)
        viewModel.loginState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is DataLoadingState.Error -> {
                }

                DataLoadingState.Idle -> {
                }

                DataLoadingState.Loading -> {}
                // Only this branch acts; the other states leave the screen as it is.
                DataLoadingState.Success -> {
                    findNavController().safeNavigate(
                        ProfileEmptyFragmentDirections.actionNavigationProfileEmptyToNavigationProfileActive()
                    )
                }
            }
        }
    }
}

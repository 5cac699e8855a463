/*
 * Shows the signed-in profile screen as Compose content inside a fragment and turns each tap into
 * navigation, an external link, a session-page request to ProfileViewModel, or logout. Compose
 * reads the profile state and URL loading state from the view model's LiveData. Logout starts an
 * OAuth logout activity, clears both view models, and returns to the empty profile screen. On view
 * creation the fragment requests the profile and watches the state for a logged-out flag.
 */
package org.bravevel.scanner.ui.screens.bottomnav.profile.active

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import org.bravevel.scanner.R
import org.bravevel.scanner.extentions.openUrl
import org.bravevel.scanner.networking.models.request.GenerateSessionUrlPage
import org.bravevel.scanner.networking.models.request.GenerateSessionUrlPageWrapper
import org.bravevel.scanner.networking.services.ProfileService
import org.bravevel.scanner.ui.screens.bottomnav.profile.empty.OAuthLogoutContract
import org.bravevel.scanner.ui.screens.bottomnav.profile.empty.ProfileEmptyViewModel
import org.bravevel.scanner.utils.safeNavigate

@AndroidEntryPoint
class ProfileFragment : Hilt_ProfileFragment() {

    private val viewModel: ProfileViewModel by viewModels()
    /**
     * Scoped to the activity, so other fragments of the same activity that use activityViewModels
     * share this instance and see its logout.
     */
    private val emptyProfileViewModel: ProfileEmptyViewModel by activityViewModels()

    /**
     * Registered as a property initializer so registration happens before the fragment starts,
     * which the activity result API requires.
     */
    private val openLogoutContract: ActivityResultLauncher<ProfileService> = registerForActivityResult(OAuthLogoutContract()) { result ->
        viewModel.onLogoutResult(result)
        // Navigation runs once the logout activity returns, whatever result it sends back.
        safeNavigate(
            findNavController(),
            ProfileFragmentDirections.actionNavigationProfileActiveToNavigationProfileEmpty(),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            // observeAsState gives null until the LiveData emits, so ProfileScreen gets a nullable
            // state.
            val state by viewModel.state.observeAsState()
            val getUrlState by viewModel.getUrlState.observeAsState()
            // On logout, launch only starts the activity, so both logout calls run before its
            // result callback fires. Account deletion uses the custom page with an explicit
            // relative path.
            ProfileScreen(
                state = state,
                urlLoadingState = getUrlState,
                onTappedSubscription = {
                    // Only users without premium are sent to the subscribe screen
                    state?.profile?.premium ?: safeNavigate(
                        findNavController(),
                        ProfileFragmentDirections.actionNavigationProfileActiveToNavigationSubscribe(),
                    )
                },
                onTappedAccountOverview = {
                    viewModel.openPage(context, GenerateSessionUrlPageWrapper(GenerateSessionUrlPage.account))
                },
                onTappedOrders = {
                    viewModel.openPage(context, GenerateSessionUrlPageWrapper(GenerateSessionUrlPage.accountOrders))
                },
                onTappedAddressBook = {
                    viewModel.openPage(context, GenerateSessionUrlPageWrapper(GenerateSessionUrlPage.accountAddresses))
                },
                onTappedAccountData = {
                    viewModel.openPage(context, GenerateSessionUrlPageWrapper(GenerateSessionUrlPage.accountInformation))
                },
                onTappedFeedBack = {
                    openUrl(context, context.getString(R.string.feedback_url))
                },
                onTappedLogout = {
                    openLogoutContract.launch(viewModel.profileService)
                    viewModel.logout()
                    emptyProfileViewModel.logout()
                },
                onTappedPrivacyPolicy = {
                    openUrl(context, context.getString(R.string.bravevel_privacy_url))
                },
                onTappedDeleteAccount = {
                    viewModel.openPage(context, GenerateSessionUrlPageWrapper(GenerateSessionUrlPage.custom, "bravevel_customer/delete/request/"))
                },
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.getProfile(false)

        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, and the
        // observer is added again each time the view is recreated.
        viewModel.state.observe(viewLifecycleOwner) {
            if (it.loggedOut) {
                // Reset comes before leaving because LiveData sends its latest value to each new
                // observer. If resetLoggedOut clears the flag, a recreated view will not be
                // redirected again.
                viewModel.resetLoggedOut()

                safeNavigate(
                    findNavController(),
                    ProfileFragmentDirections.actionNavigationProfileActiveToNavigationProfileEmpty(),
                )
            }
        }
    }
}

/*
 * Shows the subscription purchase screen in Compose and connects it to two view models: a
 * fragment-scoped one for products, selection and purchase, and an activity-scoped one for
 * profile, login and legal links. LiveData state from both flows into SubscriptionScreen, and user
 * actions go back to the view models through callbacks. When the view is created, the fragment
 * loads product details, the profile and subscription status. It re-checks the subscription
 * whenever a profile appears and leaves the screen after a successful purchase.
 */
package org.bravevel.scanner.ui.screens.subscribe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import org.bravevel.scanner.ui.screens.bottomnav.profile.empty.OAuthRefreshTokenContract
import org.bravevel.scanner.ui.screens.bottomnav.profile.empty.ProfileEmptyViewModel

@AndroidEntryPoint
class SubscriptionFragment : Hilt_SubscriptionFragment() {
    private val viewModel: SubscriptionViewModel by viewModels()
    /**
     * Activity-scoped, so this instance and its profile state are shared with other fragments of
     * the same activity that use activityViewModels.
     */
    private val profileEmptyViewModel: ProfileEmptyViewModel by activityViewModels()

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * fragment is created; the login result updates the profile state observed below.
     */
    private val openLoginContract =
        registerForActivityResult(OAuthRefreshTokenContract()) {
            profileEmptyViewModel.onAuthResult(it)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(
        requireContext()
    ).apply {
        setContent {
            // observeAsState yields null until each LiveData has emitted, so SubscriptionScreen
            // receives nullable values.
            val state = viewModel.state.observeAsState()
            val selectedSubscription = viewModel.selectedSubscription.observeAsState()
            val purchaseResult = viewModel.purchaseResult.observeAsState()
            val profileEmptyState = profileEmptyViewModel.state.observeAsState()

            // Purchase and reload need the hosting activity; if the fragment is detached, activity
            // is null and the submit click does nothing.
            SubscriptionScreen(
                state = state.value,
                selectedSubscription = selectedSubscription.value,
                purchaseState = purchaseResult.value,
                profileEmptyState = profileEmptyState.value,
                onSelectSubscription = viewModel::selectSubscription,
                onSubmitClick = {
                    activity?.let { viewModel.purchaseProduct(it) }
                },
                onLoginClick = {
                    openLoginContract.launch(profileEmptyViewModel.profileService)
                },
                onPrivacyPolicyClick = {
                    profileEmptyViewModel.openPrivacyPolicy(
                        context,
                    )
                },
                onTermsOfServiceClick = { profileEmptyViewModel.openTerms(context) },
                onReloadSubscriptions = { viewModel.querySkuDetails(activity) },
                back = { findNavController().popBackStack() },
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only Success is handled here, by leaving the screen; the other states reach the UI
        // through purchaseState.
        viewModel.purchaseResult.observe(viewLifecycleOwner) { state ->
            when (state) {
                SubscriptionViewModel.PurchaseNetworkState.Success -> {
                    findNavController().popBackStack()
                }

                is SubscriptionViewModel.PurchaseNetworkState.Error -> {
                }

                SubscriptionViewModel.PurchaseNetworkState.Loading -> {

                }

                SubscriptionViewModel.PurchaseNetworkState.Idle -> {

                }
            }
        }

        // Fires on every profile emission, so after a login delivers a profile the subscription
        // status is queried again.
        profileEmptyViewModel.state.observe(viewLifecycleOwner) { state ->
            if (state.profile != null) {
                viewModel.checkSubscribed()
            }
        }

        viewModel.querySkuDetails(activity)
        profileEmptyViewModel.getProfile(refresh = false)
        viewModel.checkSubscribed()
    }
}

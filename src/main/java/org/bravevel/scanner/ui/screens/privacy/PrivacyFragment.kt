/*
 * Hosts a Compose privacy-consent screen in a fragment and routes the user onward once a
 * destination is chosen. Tapping accept logs an event, saves the acceptance through
 * PreferenceViewModel, and then asks RoutingViewModel for a destination. Tapping the policy link
 * opens its URL in an external viewer. The fragment watches RoutingViewModel.nextStep and
 * navigates to the scanner or no-permission screen, ignoring any other value.
 */
package org.bravevel.scanner.ui.screens.privacy

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.bravevel.scanner.R
import org.bravevel.scanner.ui.screens.onboarding.RoutingViewModel
import org.bravevel.scanner.ui.screens.onboarding.SplashNavigationDestination
import org.bravevel.scanner.utils.AnalyticsManager
import org.bravevel.scanner.utils.safeNavigate
import org.bravevel.scanner.viewmodel.PreferenceViewModel

@AndroidEntryPoint
class PrivacyFragment : Hilt_PrivacyFragment() {

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * viewModels() scopes both view models to this fragment, so their state is not shared with
     * other screens' instances.
     */
    private val viewModel: RoutingViewModel by viewModels()
    private val preferenceViewModel: PreferenceViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext throws if the fragment is not attached, which cannot happen during
        // onCreateView.
        val context = requireContext()
        return ComposeView(context).apply {
            setContent {
                PrivacyScreen(
                    onTappedAccept = {
                        analyticsManager.log("onb_pricacy_accept")
                        preferenceViewModel.setAcceptPrivacyPolicy().invokeOnCompletion {
                            // Runs only after the save job ends, so routing reads the stored
                            // acceptance; Job completion handlers also fire on cancellation.
                            viewModel.decideDestination(activity)
                        }
                    },
                    onTappedPrivacyPolicyLink = {
                        analyticsManager.log("onb_pricacy_link")
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(getString(R.string.bravevel_privacy_url))
                        )
                        this.context.startActivity(intent)
                    }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so results stop arriving once the view is destroyed.
        viewModel.nextStep.observe(viewLifecycleOwner) {
            // A null value leaves the observer without navigating.
            when (it ?: return@observe) {
                SplashNavigationDestination.Home -> {
                    safeNavigate(
                        findNavController(),
                        PrivacyFragmentDirections.actionPrivacyFragmentToScannerFragment()
                    )
                }

                SplashNavigationDestination.NoPermission -> {
                    safeNavigate(
                        findNavController(),
                        PrivacyFragmentDirections.actionPrivacyFragmentToNoPermissionFragment()
                    )
                }

                else -> {
                }
            }
        }
        // Asks for a destination as soon as the view exists, before any tap; the observer above
        // handles the result.
        viewModel.decideDestination(activity)
    }
}

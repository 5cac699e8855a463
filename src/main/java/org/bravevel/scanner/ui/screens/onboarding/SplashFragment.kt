/*
 * Shows the Compose splash screen and turns each destination posted by RoutingViewModel into a
 * navigation action. onViewCreated observes nextStep through viewLifecycleOwner, so navigation
 * runs only while the view is started. A recreated view is handed the last posted destination
 * again.
 */
package org.bravevel.scanner.ui.screens.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import org.bravevel.scanner.utils.safeNavigate

@AndroidEntryPoint
class SplashFragment : Hilt_SplashFragment() {
    //region - Properties

    private val viewModel: RoutingViewModel by viewModels()

    //endregion

    //region - Override

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // The whole view is a ComposeView showing the splashScreen content, with no XML layout.
        setContent(SplashFragmentContent.splashScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.nextStep.observe(
            viewLifecycleOwner,
        ) { splashNavigationDestination: SplashNavigationDestination? ->
            splashNavigationDestination ?: return@observe

            // Each destination maps to one action from SplashFragmentDirections, run through
            // safeNavigate on the current NavController.
            when (splashNavigationDestination) {
                SplashNavigationDestination.NoPermission ->
                    safeNavigate(findNavController(), SplashFragmentDirections.actionSplashFragmentToNoPermissionFragment())

                SplashNavigationDestination.PrivacyPolicy ->
                    safeNavigate(findNavController(), SplashFragmentDirections.actionSplashFragmentToPrivacyFragment())
                SplashNavigationDestination.Home ->
                    safeNavigate(findNavController(), SplashFragmentDirections.actionSplashFragmentToScanner())
            }
        }
        // Runs on every onViewCreated, so each view recreation starts another billing connection
        // and receipt collection.
        viewModel.decideDestination(activity)
    }

    //endregion
}

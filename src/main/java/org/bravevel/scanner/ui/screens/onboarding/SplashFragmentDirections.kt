/*
 * Builds argument-free navigation actions for the three exits from the splash screen, one for each
 * SplashNavigationDestination. The private constructor leaves only the companion factories usable.
 */
package org.bravevel.scanner.ui.screens.onboarding

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import org.bravevel.scanner.R

class SplashFragmentDirections private constructor() {
  companion object {
    fun actionSplashFragmentToNoPermissionFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_splashFragment_to_noPermissionFragment)

    fun actionSplashFragmentToPrivacyFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_splashFragment_to_privacyFragment)

    fun actionSplashFragmentToScanner(): NavDirections =
        ActionOnlyNavDirections(R.id.action_splashFragment_to_scanner)
  }
}

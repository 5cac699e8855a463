/*
 * Builds the navigation action from the empty profile screen to the active one; the private
 * constructor leaves the companion function as the only entry point.
 */
package org.bravevel.scanner.ui.screens.bottomnav.profile.empty

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import org.bravevel.scanner.R

class ProfileEmptyFragmentDirections private constructor() {
  companion object {
    fun actionNavigationProfileEmptyToNavigationProfileActive(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_profile_empty_to_navigation_profile_active)
  }
}

/*
 * Builds argument-free navigation directions for leaving the active profile screen, each wrapping
 * one fixed action id.
 */
package org.bravevel.scanner.ui.screens.bottomnav.profile.active

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import org.bravevel.scanner.R

/**
 * The private constructor leaves the companion functions as the only entry points.
 */
class ProfileFragmentDirections private constructor() {
  companion object {
    public fun actionNavigationProfileActiveToNavigationProfileEmpty(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_profile_active_to_navigation_profile_empty)

    /**
     * Leads to the subscribe screen.
     */
    public fun actionNavigationProfileActiveToNavigationSubscribe(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_profile_active_to_navigation_subscribe)
  }
}

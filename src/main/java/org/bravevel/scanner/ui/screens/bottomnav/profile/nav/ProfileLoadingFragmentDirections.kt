/*
 * Builds navigation actions without arguments from the loading destination to the active and empty
 * profile destinations. The private constructor leaves the companion functions as the only way to
 * get them.
 */
package org.bravevel.scanner.ui.screens.bottomnav.profile.nav

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import org.bravevel.scanner.R

class ProfileLoadingFragmentDirections private constructor() {
    companion object {
        fun actionNavigationProfileToNavigationProfileActive(): NavDirections = ActionOnlyNavDirections(R.id.action_navigation_profile_to_navigation_profile_active)

        fun actionNavigationProfileToNavigationProfileEmpty(): NavDirections = ActionOnlyNavDirections(R.id.action_navigation_profile_to_navigation_profile_empty)
    }
}

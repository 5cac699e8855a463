/*
 * Supplies the navigation action leading from the no-permission screen to the scanner destination.
 */
package org.bravevel.scanner.ui.screens.onboarding

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import org.bravevel.scanner.R

class NoPermissionFragmentDirections private constructor() {
  companion object {
    /**
     * Only the action id is carried, so no arguments are passed.
     */
    public fun actionNoPermissionFragmentToNavigationScanner(): NavDirections =
        ActionOnlyNavDirections(R.id.action_noPermissionFragment_to_navigation_scanner)
  }
}

/*
 * Gives the privacy fragment typed navigation actions to the no-permission and scanner screens,
 * each wrapping one graph action ID and passing no arguments.
 */
package org.bravevel.scanner.ui.screens.privacy

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import org.bravevel.scanner.R

class PrivacyFragmentDirections private constructor() {
  companion object {
    fun actionPrivacyFragmentToNoPermissionFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_privacyFragment_to_noPermissionFragment)

    fun actionPrivacyFragmentToScannerFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_privacyFragment_to_scannerFragment)
  }
}

package org.bravevel.scanner.utils

import androidx.navigation.NavController
import androidx.navigation.NavDirections

/**
 * Navigates only when the action exists from the current destination, so a second tap or a
 * repeated observer call after the first navigation does nothing instead of throwing.
 */
fun NavController.safeNavigate(directions: NavDirections) {
    if (currentDestination?.getAction(directions.actionId) != null) {
        navigate(directions)
    }
}

@JvmName("safeNavigateWith")
fun safeNavigate(navController: NavController, directions: NavDirections) =
    navController.safeNavigate(directions)

/*
 * Lists the three splash exits that RoutingViewModel posts and SplashFragment navigates on.
 */
package org.bravevel.scanner.ui.screens.onboarding

enum class SplashNavigationDestination{
    PrivacyPolicy,
    NoPermission,
    Home
}

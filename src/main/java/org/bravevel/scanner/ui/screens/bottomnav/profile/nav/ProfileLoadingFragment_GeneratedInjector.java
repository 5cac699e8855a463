/*
 * Hilt's component supplies this method to fill ProfileLoadingFragment's injected members.
 */
package org.bravevel.scanner.ui.screens.bottomnav.profile.nav;

public interface ProfileLoadingFragment_GeneratedInjector {
  void injectProfileLoadingFragment(ProfileLoadingFragment profileLoadingFragment);
}

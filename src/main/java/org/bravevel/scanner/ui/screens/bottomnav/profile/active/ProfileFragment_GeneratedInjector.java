/*
 * Declares the hook through which a component injects fields into ProfileFragment.
 */
package org.bravevel.scanner.ui.screens.bottomnav.profile.active;

public interface ProfileFragment_GeneratedInjector {
  void injectProfileFragment(ProfileFragment profileFragment);
}

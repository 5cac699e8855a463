/*
 * Hilt's component supplies this method to fill ProfileEmptyFragment's injected members.
 */
package org.bravevel.scanner.ui.screens.bottomnav.profile.empty;

public interface ProfileEmptyFragment_GeneratedInjector {
  void injectProfileEmptyFragment(ProfileEmptyFragment profileEmptyFragment);
}

/*
 * Declares one injection method, injectNoPermissionFragment, taking the fragment to fill in.
 */
package org.bravevel.scanner.ui.screens.onboarding;

public interface NoPermissionFragment_GeneratedInjector {
  void injectNoPermissionFragment(NoPermissionFragment noPermissionFragment);
}

/*
 * Declares one injection method, injectSplashFragment, taking the fragment to fill in.
 */
package org.bravevel.scanner.ui.screens.onboarding;

public interface SplashFragment_GeneratedInjector {
  void injectSplashFragment(SplashFragment splashFragment);
}

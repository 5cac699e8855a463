/*
 * Exposes KeyModule.provide() as a Factory of String, so get() returns the view model's key name;
 * create() returns one shared instance, which InstanceHolder builds only on first access.
 */
package org.bravevel.scanner.ui.screens.onboarding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoutingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RoutingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws NullPointerException if provide() ever returns null, instead of passing the null on.
    return Preconditions.checkNotNullFromProvides(RoutingViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final RoutingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RoutingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Supplies WebShopViewModel's key string to Dagger. Both get() and the static provide() delegate
 * to KeyModule.provide. The factory keeps no state, so create() always returns one shared
 * instance.
 */
package org.bravevel.scanner.ui.screens.bottomnav.webshop;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WebShopViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WebShopViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(WebShopViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class defers creating the shared instance until create() first uses it.
   */
  private static final class InstanceHolder {
    private static final WebShopViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WebShopViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Registers RoutingViewModel for Hilt's view model lookup. BindsModule adds it to a map of
 * ViewModel bindings keyed by its fully qualified class name, and KeyModule adds that same name to
 * a key set.
 */
package org.bravevel.scanner.ui.screens.onboarding;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class RoutingViewModel_HiltModules {
  private RoutingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("org.bravevel.scanner.ui.screens.onboarding.RoutingViewModel")
    public abstract ViewModel binds(RoutingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "org.bravevel.scanner.ui.screens.onboarding.RoutingViewModel";
    }
  }
}

/*
 * Registers ProfileLoadingViewModel with Hilt's ViewModel lookup. BindsModule places the
 * injectable ViewModel in a map keyed by its fully qualified class name. KeyModule contributes the
 * same name to Hilt's key set.
 */
package org.bravevel.scanner.ui.screens.bottomnav.profile.nav;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ProfileLoadingViewModel_HiltModules {
  private ProfileLoadingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key text is identical to the string returned by KeyModule.provide, so both modules refer
     * to the same class. A rename must change both strings.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("org.bravevel.scanner.ui.screens.bottomnav.profile.nav.ProfileLoadingViewModel")
    public abstract ViewModel binds(ProfileLoadingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds one entry to the set of keys that Hilt recognises as injectable ViewModels.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "org.bravevel.scanner.ui.screens.bottomnav.profile.nav.ProfileLoadingViewModel";
    }
  }
}

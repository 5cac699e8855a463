package org.bravevel.scanner.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PreferenceViewModel_HiltModules {
  private PreferenceViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * The map key must equal the string that KeyModule adds to the set.
     */
    @Binds
    @IntoMap
    @StringKey("org.bravevel.scanner.viewmodel.PreferenceViewModel")
    public abstract ViewModel binds(PreferenceViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Adds the class name to the key set, matching BindsModule's map key.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "org.bravevel.scanner.viewmodel.PreferenceViewModel";
    }
  }
}

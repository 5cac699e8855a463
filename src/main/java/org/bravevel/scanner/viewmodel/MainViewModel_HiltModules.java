package org.bravevel.scanner.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key must equal the string that KeyModule adds to the set.
     */
    @Binds
    @IntoMap
    @StringKey("org.bravevel.scanner.viewmodel.MainViewModel")
    public abstract ViewModel binds(MainViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the view model's class name to the key set, matching BindsModule's map key.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "org.bravevel.scanner.viewmodel.MainViewModel";
    }
  }
}

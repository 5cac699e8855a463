/*
 * Enrolls FilesViewModel in Hilt's view model lookup. BindsModule maps the view model under its
 * fully qualified class name, and KeyModule contributes that same name to the key set.
 */
package org.bravevel.scanner.ui.screens.bottomnav.files;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FilesViewModel_HiltModules {
  private FilesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("org.bravevel.scanner.ui.screens.bottomnav.files.FilesViewModel")
    public abstract ViewModel binds(FilesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns the same name as the StringKey on binds. Changing one without the other leaves the
     * set entry and the map entry out of step.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "org.bravevel.scanner.ui.screens.bottomnav.files.FilesViewModel";
    }
  }
}

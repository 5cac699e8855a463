/*
 * Registers DocumentDetailViewModel with Hilt's view model lookup through two Dagger modules keyed
 * by the class's fully qualified name. BindsModule places the view model into the map under that
 * name, and KeyModule adds the same name to the key set.
 */
package org.bravevel.scanner.ui.screens.bottomnav.document;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DocumentDetailViewModel_HiltModules {
  private DocumentDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("org.bravevel.scanner.ui.screens.bottomnav.document.DocumentDetailViewModel")
    public abstract ViewModel binds(DocumentDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns the key string, which has to equal the StringKey on binds above for the set entry
     * and the map entry to line up.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "org.bravevel.scanner.ui.screens.bottomnav.document.DocumentDetailViewModel";
    }
  }
}

/*
 * Registers EditorViewModelImpl in Hilt's view-model lookup under its fully qualified class name.
 * KeyModule adds that name to the key set, and BindsModule maps the same name to the view model as
 * a ViewModel, so the two strings have to stay identical for the key and the binding to refer to
 * one entry.
 */
package org.bravevel.scanner.ui.screens.editor;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class EditorViewModelImpl_HiltModules {
  /**
   * Never instantiated; the class only groups the two nested modules.
   */
  private EditorViewModelImpl_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "org.bravevel.scanner.ui.screens.editor.EditorViewModelImpl";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("org.bravevel.scanner.ui.screens.editor.EditorViewModelImpl")
    public abstract ViewModel binds(EditorViewModelImpl vm);
  }
}

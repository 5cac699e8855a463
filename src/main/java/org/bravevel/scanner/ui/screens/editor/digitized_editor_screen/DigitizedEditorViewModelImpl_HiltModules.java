/*
 * Registers DigitizedEditorViewModelImpl in Hilt's view-model lookup under its fully qualified
 * class name. KeyModule adds that name to the key set and BindsModule maps it to the view model
 * typed as ViewModel.
 */
package org.bravevel.scanner.ui.screens.editor.digitized_editor_screen;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DigitizedEditorViewModelImpl_HiltModules {
  private DigitizedEditorViewModelImpl_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "org.bravevel.scanner.ui.screens.editor.digitized_editor_screen.DigitizedEditorViewModelImpl";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This StringKey must match the string returned by KeyModule.provide character for character,
     * or the key set and the map refer to different entries.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("org.bravevel.scanner.ui.screens.editor.digitized_editor_screen.DigitizedEditorViewModelImpl")
    public abstract ViewModel binds(DigitizedEditorViewModelImpl vm);
  }
}

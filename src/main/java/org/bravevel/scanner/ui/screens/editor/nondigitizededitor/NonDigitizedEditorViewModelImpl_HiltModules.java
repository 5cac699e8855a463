/*
 * Registers NonDigitizedEditorViewModelImpl in Hilt's view-model lookup under its fully qualified
 * class name. KeyModule contributes that name to the key set, and BindsModule maps it to the view
 * model typed as ViewModel.
 */
package org.bravevel.scanner.ui.screens.editor.nondigitizededitor;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class NonDigitizedEditorViewModelImpl_HiltModules {
  private NonDigitizedEditorViewModelImpl_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "org.bravevel.scanner.ui.screens.editor.nondigitizededitor.NonDigitizedEditorViewModelImpl";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The StringKey below has to equal the string KeyModule.provide returns, or the key and the
     * binding name different entries.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("org.bravevel.scanner.ui.screens.editor.nondigitizededitor.NonDigitizedEditorViewModelImpl")
    public abstract ViewModel binds(NonDigitizedEditorViewModelImpl vm);
  }
}

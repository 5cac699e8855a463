/*
 * Exposes the non-digitized editor's KeyModule key string as a Factory. create returns one shared
 * instance from a nested holder class that the JVM initializes on first access, and provide passes
 * the module result through checkNotNullFromProvides so a null key is rejected.
 */
package org.bravevel.scanner.ui.screens.editor.nondigitizededitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NonDigitizedEditorViewModelImpl_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static NonDigitizedEditorViewModelImpl_HiltModules_KeyModule_ProvideFactory create() {
    // The factory keeps no state, so every caller gets the same instance.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(NonDigitizedEditorViewModelImpl_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final NonDigitizedEditorViewModelImpl_HiltModules_KeyModule_ProvideFactory INSTANCE = new NonDigitizedEditorViewModelImpl_HiltModules_KeyModule_ProvideFactory();
  }
}

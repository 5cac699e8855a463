/*
 * Exposes the digitized editor's KeyModule key string as a Factory. create returns a single shared
 * instance from a nested holder class that the JVM initializes on first use, and provide routes
 * the module result through checkNotNullFromProvides so a null key is rejected instead of passed
 * on.
 */
package org.bravevel.scanner.ui.screens.editor.digitized_editor_screen;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DigitizedEditorViewModelImpl_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DigitizedEditorViewModelImpl_HiltModules_KeyModule_ProvideFactory create() {
    // The factory holds no state, so one instance serves every caller.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(DigitizedEditorViewModelImpl_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final DigitizedEditorViewModelImpl_HiltModules_KeyModule_ProvideFactory INSTANCE = new DigitizedEditorViewModelImpl_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Exposes KeyModule.provide's key string as a Factory. create hands back one shared instance held
 * in a nested holder class, which the JVM initializes on first access, and provide passes the
 * module's result through checkNotNullFromProvides so a null key is rejected.
 */
package org.bravevel.scanner.ui.screens.editor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EditorViewModelImpl_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EditorViewModelImpl_HiltModules_KeyModule_ProvideFactory create() {
    // Always the same instance, since the factory keeps no state.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(EditorViewModelImpl_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final EditorViewModelImpl_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditorViewModelImpl_HiltModules_KeyModule_ProvideFactory();
  }
}

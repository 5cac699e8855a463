/*
 * Provides the FilesViewModel key string to Dagger through one shared factory instance, which is
 * created on first use of create.
 */
package org.bravevel.scanner.ui.screens.bottomnav.files;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FilesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FilesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Rejects a null returned by the module method with a check at provision time.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(FilesViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final FilesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FilesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

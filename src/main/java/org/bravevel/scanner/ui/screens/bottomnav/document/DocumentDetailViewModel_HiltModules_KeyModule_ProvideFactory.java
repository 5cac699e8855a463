/*
 * Exposes KeyModule.provide as a Dagger factory for the view model's key string, shared through
 * one instance that is created lazily.
 */
package org.bravevel.scanner.ui.screens.bottomnav.document;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DocumentDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DocumentDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Wraps the module call in a null check, so a null return fails at the point of provision rather
   * than later.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(DocumentDetailViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final DocumentDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DocumentDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

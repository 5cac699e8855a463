/*
 * Builds DigitizedEditorViewModelImpl from a single ScannedDocumentDao. create only stores the
 * provider, so nothing is resolved then; each get call asks the provider for a DAO and passes it
 * to the static newInstance, which calls the view model constructor, so every get yields a new
 * view model.
 */
package org.bravevel.scanner.ui.screens.editor.digitized_editor_screen;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.bravevel.scanner.database.dao.ScannedDocumentDao;

public final class DigitizedEditorViewModelImpl_Factory implements Factory<DigitizedEditorViewModelImpl> {
  private final Provider<ScannedDocumentDao> scannedDocumentDaoProvider;

  public DigitizedEditorViewModelImpl_Factory(
      Provider<ScannedDocumentDao> scannedDocumentDaoProvider) {
    this.scannedDocumentDaoProvider = scannedDocumentDaoProvider;
  }

  @Override
  public DigitizedEditorViewModelImpl get() {
    return newInstance(scannedDocumentDaoProvider.get());
  }

  public static DigitizedEditorViewModelImpl_Factory create(
      Provider<ScannedDocumentDao> scannedDocumentDaoProvider) {
    return new DigitizedEditorViewModelImpl_Factory(scannedDocumentDaoProvider);
  }

  public static DigitizedEditorViewModelImpl newInstance(
      ScannedDocumentDao scannedDocumentDao) {
    return new DigitizedEditorViewModelImpl(scannedDocumentDao);
  }
}

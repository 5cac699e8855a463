/*
 * Builds NonDigitizedEditorViewModelImpl from a ScannedDocumentDao and a FileService. The
 * constructor, or create, stores the two providers without calling them. Each get call resolves
 * both and passes them to the static newInstance, which calls the view model constructor, so every
 * call produces a new view model.
 */
package org.bravevel.scanner.ui.screens.editor.nondigitizededitor;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.bravevel.scanner.database.dao.ScannedDocumentDao;
import org.bravevel.scanner.fs.FileService;

public final class NonDigitizedEditorViewModelImpl_Factory implements Factory<NonDigitizedEditorViewModelImpl> {
  private final Provider<ScannedDocumentDao> scannedDocumentDaoProvider;

  private final Provider<FileService> filesServiceProvider;

  public NonDigitizedEditorViewModelImpl_Factory(
      Provider<ScannedDocumentDao> scannedDocumentDaoProvider,
      Provider<FileService> filesServiceProvider) {
    this.scannedDocumentDaoProvider = scannedDocumentDaoProvider;
    this.filesServiceProvider = filesServiceProvider;
  }

  @Override
  public NonDigitizedEditorViewModelImpl get() {
    // The DAO is resolved before the file service, matching newInstance's parameter order.
    return newInstance(scannedDocumentDaoProvider.get(), filesServiceProvider.get());
  }

  public static NonDigitizedEditorViewModelImpl_Factory create(
      Provider<ScannedDocumentDao> scannedDocumentDaoProvider,
      Provider<FileService> filesServiceProvider) {
    return new NonDigitizedEditorViewModelImpl_Factory(scannedDocumentDaoProvider, filesServiceProvider);
  }

  public static NonDigitizedEditorViewModelImpl newInstance(
      ScannedDocumentDao scannedDocumentDao, FileService filesService) {
    // Passes both values straight through, with no null checks of its own.
    return new NonDigitizedEditorViewModelImpl(scannedDocumentDao, filesService);
  }
}

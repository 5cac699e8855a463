/*
 * Creates DocumentDetailViewModel objects for Dagger from a ScannedDocumentDao provider and a
 * FileService provider. The providers are held without being resolved until get runs. get resolves
 * both, DAO first, and passes them to newInstance, which calls the view model constructor, so
 * every get call yields a new view model.
 */
package org.bravevel.scanner.ui.screens.bottomnav.document;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.bravevel.scanner.database.dao.ScannedDocumentDao;
import org.bravevel.scanner.fs.FileService;

public final class DocumentDetailViewModel_Factory implements Factory<DocumentDetailViewModel> {
  private final Provider<ScannedDocumentDao> scannedDocumentDaoProvider;

  private final Provider<FileService> fileServiceProvider;

  public DocumentDetailViewModel_Factory(
      Provider<ScannedDocumentDao> scannedDocumentDaoProvider,
      Provider<FileService> fileServiceProvider) {
    this.scannedDocumentDaoProvider = scannedDocumentDaoProvider;
    this.fileServiceProvider = fileServiceProvider;
  }

  @Override
  public DocumentDetailViewModel get() {
    return newInstance(scannedDocumentDaoProvider.get(), fileServiceProvider.get());
  }

  public static DocumentDetailViewModel_Factory create(
      Provider<ScannedDocumentDao> scannedDocumentDaoProvider,
      Provider<FileService> fileServiceProvider) {
    return new DocumentDetailViewModel_Factory(scannedDocumentDaoProvider, fileServiceProvider);
  }

  /**
   * Usable without providers when both dependencies are already in hand. It follows the
   * constructor's parameter order: DAO, then file service.
   */
  public static DocumentDetailViewModel newInstance(ScannedDocumentDao scannedDocumentDao,
      FileService fileService) {
    return new DocumentDetailViewModel(scannedDocumentDao, fileService);
  }
}

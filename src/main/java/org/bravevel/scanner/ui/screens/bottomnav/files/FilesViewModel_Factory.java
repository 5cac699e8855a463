/*
 * Builds FilesViewModel objects for Dagger from three providers: the ScannedDocumentDao, an
 * Android Context and a FileService. The providers are captured at construction and resolved only
 * inside get, in the order DAO, context, then file service. The results are passed to newInstance,
 * so each get call creates a new view model.
 */
package org.bravevel.scanner.ui.screens.bottomnav.files;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.bravevel.scanner.database.dao.ScannedDocumentDao;
import org.bravevel.scanner.fs.FileService;

public final class FilesViewModel_Factory implements Factory<FilesViewModel> {
  private final Provider<ScannedDocumentDao> scannedDocumentDaoProvider;

  private final Provider<Context> contextProvider;

  private final Provider<FileService> filesServiceProvider;

  public FilesViewModel_Factory(Provider<ScannedDocumentDao> scannedDocumentDaoProvider,
      Provider<Context> contextProvider, Provider<FileService> filesServiceProvider) {
    this.scannedDocumentDaoProvider = scannedDocumentDaoProvider;
    this.contextProvider = contextProvider;
    this.filesServiceProvider = filesServiceProvider;
  }

  @Override
  public FilesViewModel get() {
    return newInstance(scannedDocumentDaoProvider.get(), contextProvider.get(), filesServiceProvider.get());
  }

  public static FilesViewModel_Factory create(
      Provider<ScannedDocumentDao> scannedDocumentDaoProvider, Provider<Context> contextProvider,
      Provider<FileService> filesServiceProvider) {
    return new FilesViewModel_Factory(scannedDocumentDaoProvider, contextProvider, filesServiceProvider);
  }

  /**
   * Static constructor shortcut for callers that already hold all three dependencies. The argument
   * order must match FilesViewModel's constructor: DAO, context, then file service.
   */
  public static FilesViewModel newInstance(ScannedDocumentDao scannedDocumentDao, Context context,
      FileService filesService) {
    return new FilesViewModel(scannedDocumentDao, context, filesService);
  }
}

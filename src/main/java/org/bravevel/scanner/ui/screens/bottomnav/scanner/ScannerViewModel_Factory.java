/*
 * Builds ScannerViewModel instances for Dagger from five providers: a ScannedDocumentDao, an
 * Android Context, a FileService, an AnalyticsManager and a PreferencesRepository. The constructor
 * only stores the providers, and nothing is resolved until get() runs. create() is a static
 * shortcut to the constructor. newInstance calls the ViewModel constructor directly, so it can
 * also be used with ready-made dependencies.
 */
package org.bravevel.scanner.ui.screens.bottomnav.scanner;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.bravevel.scanner.database.dao.ScannedDocumentDao;
import org.bravevel.scanner.fs.FileService;
import org.bravevel.scanner.repositories.PreferencesRepository;
import org.bravevel.scanner.utils.AnalyticsManager;

public final class ScannerViewModel_Factory implements Factory<ScannerViewModel> {
  private final Provider<ScannedDocumentDao> scannedDocumentDaoProvider;

  private final Provider<Context> contextProvider;

  private final Provider<FileService> fileServiceProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  public ScannerViewModel_Factory(Provider<ScannedDocumentDao> scannedDocumentDaoProvider,
      Provider<Context> contextProvider, Provider<FileService> fileServiceProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    this.scannedDocumentDaoProvider = scannedDocumentDaoProvider;
    this.contextProvider = contextProvider;
    this.fileServiceProvider = fileServiceProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  @Override
  public ScannerViewModel get() {
    // Every provider is asked for a value on each call, in constructor-parameter order. Whether
    // two ViewModels share a dependency therefore follows each provider's own binding.
    return newInstance(scannedDocumentDaoProvider.get(), contextProvider.get(), fileServiceProvider.get(), analyticsManagerProvider.get(), preferencesRepositoryProvider.get());
  }

  public static ScannerViewModel_Factory create(
      Provider<ScannedDocumentDao> scannedDocumentDaoProvider, Provider<Context> contextProvider,
      Provider<FileService> fileServiceProvider, Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    return new ScannerViewModel_Factory(scannedDocumentDaoProvider, contextProvider, fileServiceProvider, analyticsManagerProvider, preferencesRepositoryProvider);
  }

  /**
   * Each parameter has a distinct type, so passing arguments in the wrong order fails to compile
   * rather than silently misrouting a dependency. The order must still match ScannerViewModel's
   * constructor.
   */
  public static ScannerViewModel newInstance(ScannedDocumentDao scannedDocumentDao,
      Context context, FileService fileService, AnalyticsManager analyticsManager,
      PreferencesRepository preferencesRepository) {
    return new ScannerViewModel(scannedDocumentDao, context, fileService, analyticsManager, preferencesRepository);
  }
}

/*
 * Builds EditorViewModelImpl instances from seven dependencies. The constructor, or the static
 * create that wraps it, stores one provider per dependency without calling any of them. Each get
 * call then resolves every provider and passes the values in a fixed order to newInstance, which
 * calls the view model's constructor. Callers that already hold the dependencies can skip the
 * providers and call newInstance themselves.
 */
package org.bravevel.scanner.ui.screens.editor;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.bravevel.scanner.database.dao.ScannedDocumentDao;
import org.bravevel.scanner.fs.FileService;
import org.bravevel.scanner.networking.repositories.DocumentRepository;
import org.bravevel.scanner.networking.services.ProfileService;
import org.bravevel.scanner.repositories.PreferencesRepository;
import org.bravevel.scanner.review.GoogleReviewManager;
import org.bravevel.scanner.utils.AnalyticsManager;

public final class EditorViewModelImpl_Factory implements Factory<EditorViewModelImpl> {
  /**
   * Providers rather than resolved values are held, so each dependency is looked up when a view
   * model is built, not when this factory is created.
   */
  private final Provider<ScannedDocumentDao> scannedDocumentDaoProvider;

  private final Provider<DocumentRepository> documentRepositoryProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<FileService> fileServiceProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<GoogleReviewManager> googleReviewManagerProvider;

  private final Provider<ProfileService> profileServiceProvider;

  public EditorViewModelImpl_Factory(Provider<ScannedDocumentDao> scannedDocumentDaoProvider,
      Provider<DocumentRepository> documentRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<FileService> fileServiceProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<GoogleReviewManager> googleReviewManagerProvider,
      Provider<ProfileService> profileServiceProvider) {
    // Only stores the providers; nothing is resolved or checked for null here, so a bad provider
    // shows up only on the first get.
    this.scannedDocumentDaoProvider = scannedDocumentDaoProvider;
    this.documentRepositoryProvider = documentRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.fileServiceProvider = fileServiceProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.googleReviewManagerProvider = googleReviewManagerProvider;
    this.profileServiceProvider = profileServiceProvider;
  }

  @Override
  public EditorViewModelImpl get() {
    // Every call yields a new view model, and Java evaluates the arguments left to right, so the
    // DAO is resolved first and ProfileService last; the order must match newInstance's
    // parameters.
    return newInstance(scannedDocumentDaoProvider.get(), documentRepositoryProvider.get(), preferencesRepositoryProvider.get(), fileServiceProvider.get(), analyticsManagerProvider.get(), googleReviewManagerProvider.get(), profileServiceProvider.get());
  }

  /**
   * Same effect as the constructor, exposed as a static entry point so the caller need not name
   * the constructor.
   */
  public static EditorViewModelImpl_Factory create(
      Provider<ScannedDocumentDao> scannedDocumentDaoProvider,
      Provider<DocumentRepository> documentRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<FileService> fileServiceProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<GoogleReviewManager> googleReviewManagerProvider,
      Provider<ProfileService> profileServiceProvider) {
    return new EditorViewModelImpl_Factory(scannedDocumentDaoProvider, documentRepositoryProvider, preferencesRepositoryProvider, fileServiceProvider, analyticsManagerProvider, googleReviewManagerProvider, profileServiceProvider);
  }

  /**
   * Passes the seven values straight to the view model constructor in the same order, with no null
   * checks of its own.
   */
  public static EditorViewModelImpl newInstance(ScannedDocumentDao scannedDocumentDao,
      DocumentRepository documentRepository, PreferencesRepository preferencesRepository,
      FileService fileService, AnalyticsManager analyticsManager,
      GoogleReviewManager googleReviewManager, ProfileService profileService) {
    return new EditorViewModelImpl(scannedDocumentDao, documentRepository, preferencesRepository, fileService, analyticsManager, googleReviewManager, profileService);
  }
}

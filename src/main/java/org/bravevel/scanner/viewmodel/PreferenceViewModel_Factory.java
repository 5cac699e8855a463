/*
 * Supplies PreferenceViewModel objects to Dagger: it holds a provider for the preferences
 * repository and one for analytics, and each get call pulls one value from each and passes them to
 * the constructor.
 */
package org.bravevel.scanner.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.bravevel.scanner.repositories.PreferencesRepository;
import org.bravevel.scanner.utils.AnalyticsManager;

public final class PreferenceViewModel_Factory implements Factory<PreferenceViewModel> {
  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public PreferenceViewModel_Factory(Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public PreferenceViewModel get() {
    // Order matters here: the repository comes first and analytics second, matching the
    // constructor.
    return newInstance(preferencesRepositoryProvider.get(), analyticsManagerProvider.get());
  }

  /**
   * Static entry point that only wraps the two providers; no provider is called until get runs.
   */
  public static PreferenceViewModel_Factory create(
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new PreferenceViewModel_Factory(preferencesRepositoryProvider, analyticsManagerProvider);
  }

  public static PreferenceViewModel newInstance(
      PreferencesRepository preferencesRepository, AnalyticsManager analyticsManager) {
    return new PreferenceViewModel(preferencesRepository, analyticsManager);
  }
}

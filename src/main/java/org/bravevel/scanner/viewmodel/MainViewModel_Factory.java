/*
 * Builds MainViewModel instances for Dagger, fetching an AnalyticsManager and a FileService from
 * their providers on each get call.
 */
package org.bravevel.scanner.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.bravevel.scanner.fs.FileService;
import org.bravevel.scanner.utils.AnalyticsManager;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<FileService> fileServiceProvider;

  public MainViewModel_Factory(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<FileService> fileServiceProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.fileServiceProvider = fileServiceProvider;
  }

  @Override
  public MainViewModel get() {
    // Each call asks both providers again, so their scoping decides whether instances are shared.
    return newInstance(analyticsManagerProvider.get(), fileServiceProvider.get());
  }

  public static MainViewModel_Factory create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<FileService> fileServiceProvider) {
    return new MainViewModel_Factory(analyticsManagerProvider, fileServiceProvider);
  }

  /**
   * Passes the dependencies straight to the constructor in the same order, without going through
   * providers.
   */
  public static MainViewModel newInstance(AnalyticsManager analyticsManager,
      FileService fileService) {
    return new MainViewModel(analyticsManager, fileService);
  }
}

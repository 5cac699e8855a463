/*
 * Sets the analyticsManager field on a FilesFragment once the fragment exists. injectMembers
 * resolves an AnalyticsManager from the held provider on each call and hands it to the static
 * setter.
 */
package org.bravevel.scanner.ui.screens.bottomnav.files;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.bravevel.scanner.utils.AnalyticsManager;

public final class FilesFragment_MembersInjector implements MembersInjector<FilesFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FilesFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<FilesFragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FilesFragment_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(FilesFragment instance) {
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  /**
   * Assigns the field directly, which requires the field to be non-private and inside this
   * package. A repeat call overwrites the earlier value.
   */
  public static void injectAnalyticsManager(FilesFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}

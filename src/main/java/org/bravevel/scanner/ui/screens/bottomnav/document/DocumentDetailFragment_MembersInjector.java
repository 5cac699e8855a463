/*
 * Fills the analyticsManager field of a DocumentDetailFragment after the fragment already exists.
 * injectMembers asks the stored provider for an AnalyticsManager at call time and passes it to the
 * static setter.
 */
package org.bravevel.scanner.ui.screens.bottomnav.document;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.bravevel.scanner.utils.AnalyticsManager;

public final class DocumentDetailFragment_MembersInjector implements MembersInjector<DocumentDetailFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public DocumentDetailFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<DocumentDetailFragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new DocumentDetailFragment_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(DocumentDetailFragment instance) {
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  /**
   * Writes the field directly, so the field must not be private and must be visible within this
   * package. Calling it again replaces the earlier value.
   */
  public static void injectAnalyticsManager(DocumentDetailFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}

/*
 * Fills the analyticsManager field of an EditorFragment once the fragment exists. injectMembers
 * pulls an AnalyticsManager from the stored provider and hands it to the static
 * injectAnalyticsManager, which writes the field directly, so that field has to stay reachable
 * from this package.
 */
package org.bravevel.scanner.ui.screens.editor;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.bravevel.scanner.utils.AnalyticsManager;

public final class EditorFragment_MembersInjector implements MembersInjector<EditorFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public EditorFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<EditorFragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new EditorFragment_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(EditorFragment instance) {
    // The provider is asked on every injection, so whether fragments share one AnalyticsManager
    // depends on the provider's scope, not on this class.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectAnalyticsManager(EditorFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}

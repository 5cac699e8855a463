/*
 * Fills the analyticsManager field of a NoPermissionFragment. The constructor or create() stores a
 * Provider, injectMembers takes one AnalyticsManager from it per call, and the static
 * injectAnalyticsManager makes the actual assignment.
 */
package org.bravevel.scanner.ui.screens.onboarding;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.bravevel.scanner.utils.AnalyticsManager;

public final class NoPermissionFragment_MembersInjector implements MembersInjector<NoPermissionFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public NoPermissionFragment_MembersInjector(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<NoPermissionFragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new NoPermissionFragment_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(NoPermissionFragment instance) {
    // get() is called once per injection, so the fragment keeps whatever the provider yields at
    // that moment.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectAnalyticsManager(NoPermissionFragment instance,
      AnalyticsManager analyticsManager) {
    // Direct assignment requires a non-private field; a null instance throws NullPointerException,
    // and a null manager is stored as is.
    instance.analyticsManager = analyticsManager;
  }
}

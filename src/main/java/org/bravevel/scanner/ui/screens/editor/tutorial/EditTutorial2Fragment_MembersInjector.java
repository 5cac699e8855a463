/*
 * Fills the analyticsManager field of an EditTutorial2Fragment. The constructor or create() stores
 * a Provider, injectMembers takes one AnalyticsManager from it per call, and the static
 * injectAnalyticsManager makes the actual assignment.
 */
package org.bravevel.scanner.ui.screens.editor.tutorial;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.bravevel.scanner.utils.AnalyticsManager;

public final class EditTutorial2Fragment_MembersInjector implements MembersInjector<EditTutorial2Fragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public EditTutorial2Fragment_MembersInjector(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<EditTutorial2Fragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new EditTutorial2Fragment_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(EditTutorial2Fragment instance) {
    // get() is called once per injection, so the fragment keeps whatever the provider yields at
    // that moment.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectAnalyticsManager(EditTutorial2Fragment instance,
      AnalyticsManager analyticsManager) {
    // Direct assignment requires a non-private field; a null instance throws NullPointerException,
    // and a null manager is stored as is.
    instance.analyticsManager = analyticsManager;
  }
}

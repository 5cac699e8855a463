/*
 * Fills the analyticsManager field of a NonDigitizedEditorFragment. injectMembers resolves an
 * AnalyticsManager from the stored provider and passes it to the static injectAnalyticsManager,
 * which assigns the field directly.
 */
package org.bravevel.scanner.ui.screens.editor.nondigitizededitor;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.bravevel.scanner.utils.AnalyticsManager;

public final class NonDigitizedEditorFragment_MembersInjector implements MembersInjector<NonDigitizedEditorFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public NonDigitizedEditorFragment_MembersInjector(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<NonDigitizedEditorFragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new NonDigitizedEditorFragment_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(NonDigitizedEditorFragment instance) {
    // Resolved per injection; sharing across fragments depends on the provider's scope, not on
    // this class.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectAnalyticsManager(NonDigitizedEditorFragment instance,
      AnalyticsManager analyticsManager) {
    // A direct field write, so the field cannot be private.
    instance.analyticsManager = analyticsManager;
  }
}

/*
 * Fills the analyticsManager field of a PrivacyFragment. injectMembers takes one AnalyticsManager
 * from the provider stored at construction and passes it to the static injectAnalyticsManager.
 * That method assigns the field directly, so the field must not be private and must be reachable
 * from this package.
 */
package org.bravevel.scanner.ui.screens.privacy;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import org.bravevel.scanner.utils.AnalyticsManager;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PrivacyFragment_MembersInjector implements MembersInjector<PrivacyFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public PrivacyFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<PrivacyFragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new PrivacyFragment_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(PrivacyFragment instance) {
    // get() is called on every injection. Whether two fragments receive the same AnalyticsManager
    // is therefore decided by the provider's binding, not by this class.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  @InjectedFieldSignature("org.bravevel.scanner.ui.screens.privacy.PrivacyFragment.analyticsManager")
  public static void injectAnalyticsManager(PrivacyFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}

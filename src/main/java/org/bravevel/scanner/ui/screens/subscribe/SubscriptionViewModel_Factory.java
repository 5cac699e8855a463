/*
 * Builds SubscriptionViewModel instances for the dependency graph. The constructor only stores the
 * four providers. Each get() call asks every provider for a value and hands the four results to
 * newInstance, which calls the view model's constructor, so every get() yields a new view model.
 * The static create wraps ready providers, and newInstance accepts ready dependencies.
 */
package org.bravevel.scanner.ui.screens.subscribe;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import org.bravevel.scanner.billing.BillingManager;
import org.bravevel.scanner.networking.services.ProfileService;
import org.bravevel.scanner.repositories.PreferencesRepository;
import org.bravevel.scanner.utils.AnalyticsManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SubscriptionViewModel_Factory implements Factory<SubscriptionViewModel> {
  private final Provider<BillingManager> billingManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  // Supplies a PreferencesRepository, which is passed as the third constructor argument under the
  // parameter name sharedPreferenceManager.
  private final Provider<PreferencesRepository> sharedPreferenceManagerProvider;

  private final Provider<ProfileService> profileServiceProvider;

  public SubscriptionViewModel_Factory(Provider<BillingManager> billingManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PreferencesRepository> sharedPreferenceManagerProvider,
      Provider<ProfileService> profileServiceProvider) {
    this.billingManagerProvider = billingManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.sharedPreferenceManagerProvider = sharedPreferenceManagerProvider;
    this.profileServiceProvider = profileServiceProvider;
  }

  @Override
  public SubscriptionViewModel get() {
    // The providers are queried in constructor-parameter order: billing, analytics, preferences,
    // then profile. Resolving them here instead of in the constructor means no dependency is
    // created until a view model is actually requested.
    return newInstance(billingManagerProvider.get(), analyticsManagerProvider.get(), sharedPreferenceManagerProvider.get(), profileServiceProvider.get());
  }

  public static SubscriptionViewModel_Factory create(
      Provider<BillingManager> billingManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PreferencesRepository> sharedPreferenceManagerProvider,
      Provider<ProfileService> profileServiceProvider) {
    return new SubscriptionViewModel_Factory(billingManagerProvider, analyticsManagerProvider, sharedPreferenceManagerProvider, profileServiceProvider);
  }

  // Takes already-built dependencies, so a caller or test can construct the view model without any
  // Provider.
  public static SubscriptionViewModel newInstance(BillingManager billingManager,
      AnalyticsManager analyticsManager, PreferencesRepository sharedPreferenceManager,
      ProfileService profileService) {
    return new SubscriptionViewModel(billingManager, analyticsManager, sharedPreferenceManager, profileService);
  }
}

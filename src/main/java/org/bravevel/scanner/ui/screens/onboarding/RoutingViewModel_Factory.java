/*
 * Builds RoutingViewModel objects from four dependencies: preferences repository, permission
 * manager, billing manager and profile service. The constructor or create() keeps one Provider for
 * each, and get() asks every provider for a value and hands the four to newInstance, which calls
 * the view model's constructor. Callers that already hold the four values can call newInstance
 * directly and skip the providers.
 */
package org.bravevel.scanner.ui.screens.onboarding;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.bravevel.scanner.billing.BillingManager;
import org.bravevel.scanner.networking.services.ProfileService;
import org.bravevel.scanner.repositories.PreferencesRepository;
import org.bravevel.scanner.utils.PermissionManager;

public final class RoutingViewModel_Factory implements Factory<RoutingViewModel> {
  /**
   * The four provider fields are final and set once in the constructor; none is checked for null,
   * so a null provider only fails with NullPointerException when get() runs.
   */
  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<PermissionManager> permissionManagerProvider;

  private final Provider<BillingManager> billingManagerProvider;

  private final Provider<ProfileService> profileServiceProvider;

  public RoutingViewModel_Factory(Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<ProfileService> profileServiceProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.permissionManagerProvider = permissionManagerProvider;
    this.billingManagerProvider = billingManagerProvider;
    this.profileServiceProvider = profileServiceProvider;
  }

  @Override
  public RoutingViewModel get() {
    // Each call resolves all four providers again and builds a new view model, so the factory
    // caches nothing; Java evaluates the arguments left to right, so preferences are fetched first
    // and the profile service last.
    return newInstance(preferencesRepositoryProvider.get(), permissionManagerProvider.get(), billingManagerProvider.get(), profileServiceProvider.get());
  }

  public static RoutingViewModel_Factory create(
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<ProfileService> profileServiceProvider) {
    return new RoutingViewModel_Factory(preferencesRepositoryProvider, permissionManagerProvider, billingManagerProvider, profileServiceProvider);
  }

  /**
   * Passes its arguments straight to the constructor with no null checks, so any null given here
   * reaches the view model unchanged.
   */
  public static RoutingViewModel newInstance(PreferencesRepository preferencesRepository,
      PermissionManager permissionManager, BillingManager billingManager,
      ProfileService profileService) {
    return new RoutingViewModel(preferencesRepository, permissionManager, billingManager, profileService);
  }
}

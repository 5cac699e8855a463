/*
 * Builds ProfileEmptyViewModel instances for Dagger. The constructor only stores a ProfileService
 * provider, and get() resolves it and hands the service to newInstance, which calls the ViewModel
 * constructor directly.
 */
package org.bravevel.scanner.ui.screens.bottomnav.profile.empty;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.bravevel.scanner.networking.services.ProfileService;

public final class ProfileEmptyViewModel_Factory implements Factory<ProfileEmptyViewModel> {
  private final Provider<ProfileService> profileServiceProvider;

  public ProfileEmptyViewModel_Factory(Provider<ProfileService> profileServiceProvider) {
    this.profileServiceProvider = profileServiceProvider;
  }

  @Override
  public ProfileEmptyViewModel get() {
    // The service is fetched again on every call, so whether ViewModels share one ProfileService
    // depends on how that provider is bound.
    return newInstance(profileServiceProvider.get());
  }

  public static ProfileEmptyViewModel_Factory create(
      Provider<ProfileService> profileServiceProvider) {
    return new ProfileEmptyViewModel_Factory(profileServiceProvider);
  }

  public static ProfileEmptyViewModel newInstance(ProfileService profileService) {
    return new ProfileEmptyViewModel(profileService);
  }
}

/*
 * Builds ProfileLoadingViewModel instances for Dagger. The constructor only stores a
 * ProfileService provider, and get() resolves it and passes the service to newInstance, which
 * calls the ViewModel constructor directly.
 */
package org.bravevel.scanner.ui.screens.bottomnav.profile.nav;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.bravevel.scanner.networking.services.ProfileService;

public final class ProfileLoadingViewModel_Factory implements Factory<ProfileLoadingViewModel> {
  private final Provider<ProfileService> profileServiceProvider;

  public ProfileLoadingViewModel_Factory(Provider<ProfileService> profileServiceProvider) {
    this.profileServiceProvider = profileServiceProvider;
  }

  @Override
  public ProfileLoadingViewModel get() {
    // The service is fetched again on each call, so whether ViewModels share one ProfileService
    // depends on that provider's binding.
    return newInstance(profileServiceProvider.get());
  }

  public static ProfileLoadingViewModel_Factory create(
      Provider<ProfileService> profileServiceProvider) {
    return new ProfileLoadingViewModel_Factory(profileServiceProvider);
  }

  public static ProfileLoadingViewModel newInstance(ProfileService profileService) {
    return new ProfileLoadingViewModel(profileService);
  }
}

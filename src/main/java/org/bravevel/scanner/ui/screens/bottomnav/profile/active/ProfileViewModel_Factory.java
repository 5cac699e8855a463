/*
 * Creates ProfileViewModel objects for Dagger from a ProfileService provider. The provider is held
 * until get resolves it and passes the result to newInstance, so every get call makes a new view
 * model.
 */
package org.bravevel.scanner.ui.screens.bottomnav.profile.active;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.bravevel.scanner.networking.services.ProfileService;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<ProfileService> profileServiceProvider;

  public ProfileViewModel_Factory(Provider<ProfileService> profileServiceProvider) {
    this.profileServiceProvider = profileServiceProvider;
  }

  @Override
  public ProfileViewModel get() {
    return newInstance(profileServiceProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<ProfileService> profileServiceProvider) {
    return new ProfileViewModel_Factory(profileServiceProvider);
  }

  /**
   * Direct constructor call for callers that already have a ProfileService.
   */
  public static ProfileViewModel newInstance(ProfileService profileService) {
    return new ProfileViewModel(profileService);
  }
}

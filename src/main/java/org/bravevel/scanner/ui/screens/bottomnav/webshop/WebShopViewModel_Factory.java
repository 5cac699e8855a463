/*
 * Builds WebShopViewModel instances for Dagger. The constructor only stores a ProfileService
 * provider, and get() resolves it and passes the service to newInstance, which calls the ViewModel
 * constructor.
 */
package org.bravevel.scanner.ui.screens.bottomnav.webshop;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.bravevel.scanner.networking.services.ProfileService;

public final class WebShopViewModel_Factory implements Factory<WebShopViewModel> {
  private final Provider<ProfileService> profileServiceProvider;

  public WebShopViewModel_Factory(Provider<ProfileService> profileServiceProvider) {
    this.profileServiceProvider = profileServiceProvider;
  }

  @Override
  public WebShopViewModel get() {
    // The service is fetched again on each call, so sharing a ProfileService between ViewModels
    // depends on that provider's binding.
    return newInstance(profileServiceProvider.get());
  }

  public static WebShopViewModel_Factory create(
      Provider<ProfileService> profileServiceProvider) {
    return new WebShopViewModel_Factory(profileServiceProvider);
  }

  public static WebShopViewModel newInstance(ProfileService profileService) {
    return new WebShopViewModel(profileService);
  }
}

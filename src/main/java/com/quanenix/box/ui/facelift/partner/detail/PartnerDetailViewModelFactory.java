/*
 * Dagger factory for PartnerDetailViewModel that holds a network API provider and an auth-storage
 * provider. Each get resolves both and passes them to newInstance, which calls the constructor.
 * create only wraps the providers.
 */
package com.quanenix.box.ui.facelift.partner.detail;

import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.profile.manager.AuthStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PartnerDetailViewModelFactory implements Factory<PartnerDetailViewModel> {

  private final Provider<NetworkApi> networkApiProvider;

  private final Provider<AuthStorage> accountProvider;

  public PartnerDetailViewModelFactory(
      Provider<NetworkApi> networkApiProvider, Provider<AuthStorage> accountProvider) {

    this.networkApiProvider = networkApiProvider;

    this.accountProvider = accountProvider;
  }

  public static PartnerDetailViewModelFactory create(
      Provider<NetworkApi> networkApiProvider, Provider<AuthStorage> accountProvider) {
    return new PartnerDetailViewModelFactory(networkApiProvider, accountProvider);
  }

  /**
   * The network API comes first and the auth storage second, matching the constructor; swapping
   * them would not compile, since the types differ.
   */
  public static PartnerDetailViewModel newInstance(
      NetworkApi network, AuthStorage accountManager) {
    return new PartnerDetailViewModel(network, accountManager);
  }

  @Override
  public PartnerDetailViewModel get() {
    // Both providers are resolved on every call, so each get returns a new view model.
    return newInstance(networkApiProvider.get(), accountProvider.get());
  }
}

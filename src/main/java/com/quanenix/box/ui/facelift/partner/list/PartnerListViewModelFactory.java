/*
 * Dagger factory for PartnerListViewModel. create stores a network API provider, and each get
 * resolves it and hands it to newInstance, which calls the constructor.
 */
package com.quanenix.box.ui.facelift.partner.list;

import com.quanenix.box.network2.NetworkApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PartnerListViewModelFactory implements Factory<PartnerListViewModel> {

  private final Provider<NetworkApi> networkApiProvider;

  public PartnerListViewModelFactory(Provider<NetworkApi> networkApiProvider) {

    this.networkApiProvider = networkApiProvider;
  }

  public static PartnerListViewModelFactory create(Provider<NetworkApi> networkApiProvider) {
    return new PartnerListViewModelFactory(networkApiProvider);
  }

  public static PartnerListViewModel newInstance(NetworkApi network) {
    return new PartnerListViewModel(network);
  }

  @Override
  public PartnerListViewModel get() {
    // The provider is resolved per call, so each get yields a new view model.
    return newInstance(networkApiProvider.get());
  }
}

package com.quanenix.box.ui.facelift.partner.detail;

import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.profile.manager.AuthStorage;

import h.a.d;

import i.a.a;

/**
 * Builds a PartnerDetailViewModel; note the network provider comes before the auth storage
 * provider here.
 */
public final class PartnerDetailViewModelFactory implements d<PartnerDetailViewModel> {

  private final a<NetworkApi> dataProvider;

  private final a<AuthStorage> accountProvider;

  public PartnerDetailViewModelFactory(
      a<NetworkApi> dataProvider, a<AuthStorage> accountProvider) {

    this.dataProvider = dataProvider;

    this.accountProvider = accountProvider;
  }

  public static PartnerDetailViewModelFactory create(
      a<NetworkApi> dataProvider, a<AuthStorage> accountProvider) {
    return new PartnerDetailViewModelFactory(dataProvider, accountProvider);
  }

  /**
   * Argument order must match the PartnerDetailViewModel constructor: network first, then auth
   * storage.
   */
  public static PartnerDetailViewModel newInstance(
      NetworkApi network, AuthStorage accountManager) {
    return new PartnerDetailViewModel(network, accountManager);
  }

  @Override
  public PartnerDetailViewModel get() {
    // Each call takes fresh values from both providers.
    return newInstance(dataProvider.get(), accountProvider.get());
  }
}

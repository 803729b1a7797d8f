package com.quanenix.box.ui.facelift.partner.list;

import com.quanenix.box.network2.NetworkApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a PartnerListViewModel from a network provider, querying it on every get call.
 */
public final class PartnerListViewModelFactory implements Factory<PartnerListViewModel> {

  private final Provider<NetworkApi> dataProvider;

  public PartnerListViewModelFactory(Provider<NetworkApi> dataProvider) {

    this.dataProvider = dataProvider;
  }

  public static PartnerListViewModelFactory create(Provider<NetworkApi> dataProvider) {
    return new PartnerListViewModelFactory(dataProvider);
  }

  /**
   * Creates the view model straight from an existing network instance.
   */
  public static PartnerListViewModel newInstance(NetworkApi network) {
    return new PartnerListViewModel(network);
  }

  @Override
  public PartnerListViewModel get() {
    return newInstance(dataProvider.get());
  }
}

package com.quanenix.box.ui.facelift.partner.list;

import com.quanenix.box.network2.NetworkApi;

import h.a.d;

import i.a.a;

/**
 * Builds a PartnerListViewModel from a network provider, querying it on every get call.
 */
public final class PartnerListViewModelFactory implements d<PartnerListViewModel> {

  private final a<NetworkApi> dataProvider;

  public PartnerListViewModelFactory(a<NetworkApi> dataProvider) {

    this.dataProvider = dataProvider;
  }

  public static PartnerListViewModelFactory create(a<NetworkApi> dataProvider) {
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

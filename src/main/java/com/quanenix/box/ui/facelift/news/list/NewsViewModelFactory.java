package com.quanenix.box.ui.facelift.news.list;

import com.quanenix.box.network2.NetworkApi;

import h.a.d;

import i.a.a;

/**
 * Builds a NewsViewModel from a network provider, querying it on every get call.
 */
public final class NewsViewModelFactory implements d<NewsViewModel> {

  private final a<NetworkApi> dataProvider;

  public NewsViewModelFactory(a<NetworkApi> dataProvider) {

    this.dataProvider = dataProvider;
  }

  public static NewsViewModelFactory create(a<NetworkApi> dataProvider) {
    return new NewsViewModelFactory(dataProvider);
  }

  /**
   * Creates the view model straight from an existing network instance.
   */
  public static NewsViewModel newInstance(NetworkApi network) {
    return new NewsViewModel(network);
  }

  @Override
  public NewsViewModel get() {
    return newInstance(dataProvider.get());
  }
}

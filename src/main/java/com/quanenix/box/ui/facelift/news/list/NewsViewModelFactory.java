/*
 * Dagger factory for NewsViewModel. It holds one network API provider, resolves it on each get,
 * and passes the result to newInstance, which calls the constructor.
 */
package com.quanenix.box.ui.facelift.news.list;

import com.quanenix.box.network2.NetworkApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsViewModelFactory implements Factory<NewsViewModel> {

  private final Provider<NetworkApi> dataProvider;

  public NewsViewModelFactory(Provider<NetworkApi> dataProvider) {

    this.dataProvider = dataProvider;
  }

  public static NewsViewModelFactory create(Provider<NetworkApi> dataProvider) {
    return new NewsViewModelFactory(dataProvider);
  }

  public static NewsViewModel newInstance(NetworkApi network) {
    return new NewsViewModel(network);
  }

  @Override
  public NewsViewModel get() {
    // Every call builds a separate view model.
    return newInstance(dataProvider.get());
  }
}

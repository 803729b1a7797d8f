/*
 * Builds IndicationViewModel objects from an AuthStorage provider and a NetworkApi provider. The
 * constructor and create only keep the providers. get() resolves both providers and hands the
 * results to newInstance, which calls the view model constructor.
 */
package com.quanenix.box.ui.facelift.indications;

import dagger.internal.Factory;

import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.profile.manager.AuthStorage;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class IndicationViewModel_Factory implements Factory<IndicationViewModel> {
  private final Provider<AuthStorage> profileManagerProvider;
  private final Provider<NetworkApi> networkApiProvider;

  public IndicationViewModel_Factory(Provider<AuthStorage> profileManagerProvider,
      Provider<NetworkApi> networkApiProvider) {

    this.profileManagerProvider = profileManagerProvider;
    this.networkApiProvider = networkApiProvider;
  }

  public static IndicationViewModel_Factory create(Provider<AuthStorage> profileManagerProvider,
      Provider<NetworkApi> networkApiProvider) {
    return new IndicationViewModel_Factory(profileManagerProvider, networkApiProvider);
  }

  public static IndicationViewModel newInstance(AuthStorage profileManager,
      NetworkApi networkApi) {
    return new IndicationViewModel(profileManager, networkApi);
  }

  @Override
  public IndicationViewModel get() {
    // Auth storage comes first and the network API second here, the reverse of the documents and
    // restore-password factories; the two parameter types differ, so swapped arguments would not
    // compile.
    return newInstance(profileManagerProvider.get(), networkApiProvider.get());
  }
}

/*
 * Supplies InvoiceViewModel instances from providers of the auth storage and the network API, in
 * that order. The constructor or create captures the providers, and they are resolved only inside
 * get(). get() passes the two resolved dependencies to newInstance, which builds a new view model.
 */
package com.quanenix.box.ui.facelift.invoice;

import dagger.internal.Factory;

import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.profile.manager.AuthStorage;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class InvoiceViewModel_Factory implements Factory<InvoiceViewModel> {
  private final Provider<AuthStorage> profileManagerProvider;
  private final Provider<NetworkApi> networkApiProvider;

  public InvoiceViewModel_Factory(Provider<AuthStorage> profileManagerProvider,
      Provider<NetworkApi> networkApiProvider) {

    this.profileManagerProvider = profileManagerProvider;
    this.networkApiProvider = networkApiProvider;
  }

  public static InvoiceViewModel_Factory create(Provider<AuthStorage> profileManagerProvider,
      Provider<NetworkApi> networkApiProvider) {
    return new InvoiceViewModel_Factory(profileManagerProvider, networkApiProvider);
  }

  /**
   * Each call allocates a new InvoiceViewModel; this factory caches no instance.
   */
  public static InvoiceViewModel newInstance(AuthStorage profileManager,
      NetworkApi networkApi) {
    return new InvoiceViewModel(profileManager, networkApi);
  }

  @Override
  public InvoiceViewModel get() {
    return newInstance(profileManagerProvider.get(), networkApiProvider.get());
  }
}

/*
 * Dagger factory for PaymentViewModel that keeps four providers: payment API, network API, auth
 * storage and gateway API. create only wraps them. Each get resolves all four in that order and
 * passes the results to newInstance, which calls the constructor with the same argument order.
 */
package com.quanenix.box.ui.facelift.payment;

import com.quanenix.box.network.PaymentApi;
import com.quanenix.box.network.IrisPaymentApi;
import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.profile.manager.AuthStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentViewModelFactory implements Factory<PaymentViewModel> {

  private final Provider<PaymentApi> apiProvider;

  private final Provider<NetworkApi> networkApiProvider;

  private final Provider<AuthStorage> accountProvider;

  private final Provider<IrisPaymentApi> gatewayProvider;

  /**
   * The parameter order here, in create and in newInstance is the same; the types differ, so a
   * mismatched order fails to compile instead of swapping dependencies.
   */
  public PaymentViewModelFactory(
      Provider<PaymentApi> apiProvider,
      Provider<NetworkApi> networkApiProvider,
      Provider<AuthStorage> accountProvider,
      Provider<IrisPaymentApi> gatewayProvider) {

    this.apiProvider = apiProvider;

    this.networkApiProvider = networkApiProvider;

    this.accountProvider = accountProvider;

    this.gatewayProvider = gatewayProvider;
  }

  public static PaymentViewModelFactory create(
      Provider<PaymentApi> apiProvider, Provider<NetworkApi> networkApiProvider, Provider<AuthStorage> accountProvider, Provider<IrisPaymentApi> gatewayProvider) {
    return new PaymentViewModelFactory(apiProvider, networkApiProvider, accountProvider, gatewayProvider);
  }

  /**
   * Constructs the view model from instances the caller already holds, with no providers involved.
   */
  public static PaymentViewModel newInstance(
          PaymentApi api, NetworkApi networkApi, AuthStorage profileManager, IrisPaymentApi gateway) {
    return new PaymentViewModel(api, networkApi, profileManager, gateway);
  }

  @Override
  public PaymentViewModel get() {
    // All four providers are resolved on every call, so each get returns a separate view model.
    return newInstance(
        apiProvider.get(), networkApiProvider.get(), accountProvider.get(), gatewayProvider.get());
  }
}

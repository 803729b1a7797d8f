package com.quanenix.box.ui.facelift.payment;

import com.quanenix.box.network.IrisPaymentApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Despite its name, this builds a PaymentStatusViewModel from the gateway API provider.
 */
public final class PaymentGatewayFactory implements Factory<PaymentStatusViewModel> {

  private final Provider<IrisPaymentApi> apiServiceProvider;

  public PaymentGatewayFactory(Provider<IrisPaymentApi> apiServiceProvider) {

    this.apiServiceProvider = apiServiceProvider;
  }

  public static PaymentGatewayFactory create(Provider<IrisPaymentApi> apiServiceProvider) {
    return new PaymentGatewayFactory(apiServiceProvider);
  }

  /**
   * Creates the status view model from an existing gateway API instance.
   */
  public static PaymentStatusViewModel newInstance(IrisPaymentApi apiService) {
    return new PaymentStatusViewModel(apiService);
  }

  @Override
  public PaymentStatusViewModel get() {
    return newInstance(apiServiceProvider.get());
  }
}

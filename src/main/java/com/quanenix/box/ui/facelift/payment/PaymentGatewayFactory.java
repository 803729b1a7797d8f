package com.quanenix.box.ui.facelift.payment;

import com.quanenix.box.network.IrisPaymentApi;

import h.a.d;

import i.a.a;

/**
 * Despite its name, this builds a PaymentStatusViewModel from the gateway API provider.
 */
public final class PaymentGatewayFactory implements d<PaymentStatusViewModel> {

  private final a<IrisPaymentApi> apiServiceProvider;

  public PaymentGatewayFactory(a<IrisPaymentApi> apiServiceProvider) {

    this.apiServiceProvider = apiServiceProvider;
  }

  public static PaymentGatewayFactory create(a<IrisPaymentApi> apiServiceProvider) {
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

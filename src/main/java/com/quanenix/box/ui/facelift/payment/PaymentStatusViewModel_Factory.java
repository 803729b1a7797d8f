/*
 * Holds one gateway API provider; create only wraps it, and get resolves it per call and passes it
 * to newInstance, which calls the constructor.
 */
package com.quanenix.box.ui.facelift.payment;

import com.quanenix.box.network.IrisPaymentApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a PaymentStatusViewModel from the gateway API provider.
 */
public final class PaymentStatusViewModel_Factory implements Factory<PaymentStatusViewModel> {

  private final Provider<IrisPaymentApi> apiServiceProvider;

  public PaymentStatusViewModel_Factory(Provider<IrisPaymentApi> apiServiceProvider) {

    this.apiServiceProvider = apiServiceProvider;
  }

  public static PaymentStatusViewModel_Factory create(Provider<IrisPaymentApi> apiServiceProvider) {
    return new PaymentStatusViewModel_Factory(apiServiceProvider);
  }

  /**
   * Builds the view model directly from a gateway API instance the caller already holds, bypassing
   * the provider.
   */
  public static PaymentStatusViewModel newInstance(IrisPaymentApi apiService) {
    return new PaymentStatusViewModel(apiService);
  }

  @Override
  public PaymentStatusViewModel get() {
    return newInstance(apiServiceProvider.get());
  }
}

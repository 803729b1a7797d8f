package com.quanenix.box.ui.facelift.payment;

import com.quanenix.box.profile.manager.AuthStorage;

import h.a.d;

import i.a.a;

/**
 * Despite its name, this builds a PaymentAddressViewModel, not a payment view model.
 */
public final class PaymentFactory implements d<PaymentAddressViewModel> {

  private final a<AuthStorage> accountProvider;

  public PaymentFactory(a<AuthStorage> accountProvider) {

    this.accountProvider = accountProvider;
  }

  public static PaymentFactory create(a<AuthStorage> accountProvider) {
    return new PaymentFactory(accountProvider);
  }

  /**
   * Creates the address view model from an existing auth storage instance.
   */
  public static PaymentAddressViewModel newInstance(AuthStorage accountManager) {
    return new PaymentAddressViewModel(accountManager);
  }

  @Override
  public PaymentAddressViewModel get() {
    return newInstance(accountProvider.get());
  }
}

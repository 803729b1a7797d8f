package com.quanenix.box.ui.facelift.payment;

import com.quanenix.box.profile.manager.AuthStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Despite its name, this builds a PaymentAddressViewModel, not a payment view model.
 */
public final class PaymentFactory implements Factory<PaymentAddressViewModel> {

  private final Provider<AuthStorage> accountProvider;

  public PaymentFactory(Provider<AuthStorage> accountProvider) {

    this.accountProvider = accountProvider;
  }

  public static PaymentFactory create(Provider<AuthStorage> accountProvider) {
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

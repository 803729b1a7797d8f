/*
 * Holds one auth-storage provider; get resolves it and passes the result to newInstance, which
 * calls the constructor, so each call yields a separate view model.
 */
package com.quanenix.box.ui.facelift.payment;

import com.quanenix.box.profile.manager.AuthStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a PaymentAddressViewModel from the auth storage provider.
 */
public final class PaymentAddressViewModel_Factory implements Factory<PaymentAddressViewModel> {

  private final Provider<AuthStorage> accountProvider;

  public PaymentAddressViewModel_Factory(Provider<AuthStorage> accountProvider) {

    this.accountProvider = accountProvider;
  }

  public static PaymentAddressViewModel_Factory create(Provider<AuthStorage> accountProvider) {
    return new PaymentAddressViewModel_Factory(accountProvider);
  }

  /**
   * Lets callers build the view model from an auth storage they already hold, without going
   * through the provider.
   */
  public static PaymentAddressViewModel newInstance(AuthStorage accountManager) {
    return new PaymentAddressViewModel(accountManager);
  }

  @Override
  public PaymentAddressViewModel get() {
    return newInstance(accountProvider.get());
  }
}

package com.quanenix.box.ui.facelift.payment;

import com.quanenix.box.di.factory.ViewModelFactory;
import com.quanenix.box.profile.manager.AuthStorage;

/**
 * Sets the auth storage and view model factory fields of a PaymentWebView directly.
 */
public final class PaymentWebViewMembersInjector {

  public static void injectAccountRepository(
      PaymentWebView instance, AuthStorage accountRepository) {
    instance.profileManager = accountRepository;
  }

  public static void injectAppNavigator(PaymentWebView instance, ViewModelFactory appNavigator) {
    instance.viewModelFactory = appNavigator;
  }
}

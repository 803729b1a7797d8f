/*
 * Static helpers that write an auth storage and a view-model factory into a PaymentWebView's
 * fields; each overwrites only its own field.
 */
package com.quanenix.box.ui.facelift.payment;

import com.quanenix.box.di.factory.ViewModelFactory;
import com.quanenix.box.profile.manager.AuthStorage;

public final class PaymentWebViewMembersInjector {

  public static void injectProfileManager(
      PaymentWebView instance, AuthStorage profileManager) {
    instance.profileManager = profileManager;
  }

  public static void injectViewModelFactory(PaymentWebView instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

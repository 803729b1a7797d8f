/*
 * Static helpers that write an auth storage and a view-model factory into a PaymentByUrlWebView's
 * fields; each overwrites only its own field.
 */
package com.quanenix.box.ui.facelift.payment;

import com.quanenix.box.di.factory.ViewModelFactory;
import com.quanenix.box.profile.manager.AuthStorage;

public final class PaymentByUrlWebViewMembersInjector {

  public static void injectProfileManager(
      PaymentByUrlWebView instance, AuthStorage profileManager) {
    instance.profileManager = profileManager;
  }

  public static void injectViewModelFactory(
      PaymentByUrlWebView instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

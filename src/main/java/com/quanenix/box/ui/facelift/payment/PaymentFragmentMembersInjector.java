/*
 * Static helper that writes the given view-model factory into a PaymentFragment's field.
 */
package com.quanenix.box.ui.facelift.payment;

import com.quanenix.box.di.factory.ViewModelFactory;

public final class PaymentFragmentMembersInjector {

  public static void injectViewModelFactory(PaymentFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

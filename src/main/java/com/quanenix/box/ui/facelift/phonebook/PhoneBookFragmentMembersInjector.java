package com.quanenix.box.ui.facelift.phonebook;

import com.quanenix.box.di.factory.ViewModelFactory;

/**
 * Sets the view model factory field of a PhoneBookFragment directly.
 */
public final class PhoneBookFragmentMembersInjector {

  public static void injectAppNavigator(
      PhoneBookFragment instance, ViewModelFactory appNavigator) {
    instance.viewModelFactory = appNavigator;
  }
}

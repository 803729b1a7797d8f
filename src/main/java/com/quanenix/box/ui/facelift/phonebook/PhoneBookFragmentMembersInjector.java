/*
 * Static helper that writes the given view-model factory into a PhoneBookFragment's field,
 * replacing any earlier value.
 */
package com.quanenix.box.ui.facelift.phonebook;

import com.quanenix.box.di.factory.ViewModelFactory;

public final class PhoneBookFragmentMembersInjector {

  public static void injectViewModelFactory(
      PhoneBookFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

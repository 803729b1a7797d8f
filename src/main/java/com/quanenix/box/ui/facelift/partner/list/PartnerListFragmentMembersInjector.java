/*
 * Static helper that writes the given view-model factory into a PartnerListFragment's field,
 * replacing any earlier value.
 */
package com.quanenix.box.ui.facelift.partner.list;

import com.quanenix.box.di.factory.ViewModelFactory;

public final class PartnerListFragmentMembersInjector {

  public static void injectViewModelFactory(
      PartnerListFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

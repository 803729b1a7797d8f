/*
 * Static helper that writes the given view-model factory into a PartnerDetailFragment's field,
 * replacing any earlier value.
 */
package com.quanenix.box.ui.facelift.partner.detail;

import com.quanenix.box.di.factory.ViewModelFactory;

public final class PartnerDetailFragmentMembersInjector {

  public static void injectViewModelFactory(
      PartnerDetailFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

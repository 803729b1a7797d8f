/*
 * Static helper that writes the given view-model factory into a MessagesFragment's field,
 * replacing any earlier value.
 */
package com.quanenix.box.ui.facelift.messages.list;

import com.quanenix.box.di.factory.ViewModelFactory;

public final class MessagesFragmentMembersInjector {

  public static void injectViewModelFactory(MessagesFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

/*
 * Static helper that writes the given view-model factory into a NewsListFragment's field,
 * replacing any earlier value.
 */
package com.quanenix.box.ui.facelift.news.list;

import com.quanenix.box.di.factory.ViewModelFactory;

public final class NewsListFragmentMembersInjector {

  public static void injectViewModelFactory(
      NewsListFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

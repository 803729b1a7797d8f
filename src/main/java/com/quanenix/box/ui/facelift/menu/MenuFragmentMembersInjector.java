package com.quanenix.box.ui.facelift.menu;

import com.quanenix.box.data.settings.SettingsRepository;
import com.quanenix.box.di.factory.ViewModelFactory;

/**
 * Sets the fields of a MenuFragment directly; each method writes one field and does nothing else.
 */
public final class MenuFragmentMembersInjector {

  public static void injectSettings(MenuFragment instance, SettingsRepository settings) {
    instance.globalSettings = settings;
  }

  /**
   * Despite the parameter name, the value is stored as the fragment's view model factory.
   */
  public static void injectAppNavigator(MenuFragment instance, ViewModelFactory appNavigator) {
    instance.viewModelFactory = appNavigator;
  }
}

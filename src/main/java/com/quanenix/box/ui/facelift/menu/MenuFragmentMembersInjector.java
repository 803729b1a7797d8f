/*
 * Static helpers that write a settings repository and a view-model factory straight into a
 * MenuFragment's fields, each overwriting only its own field.
 */
package com.quanenix.box.ui.facelift.menu;

import com.quanenix.box.data.settings.SettingsRepository;
import com.quanenix.box.di.factory.ViewModelFactory;

public final class MenuFragmentMembersInjector {

  public static void injectGlobalSettings(MenuFragment instance, SettingsRepository globalSettings) {
    instance.globalSettings = globalSettings;
  }

  public static void injectViewModelFactory(MenuFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

/*
 * Dagger factory that builds a MenuViewModel from three providers held in fields. create only
 * wraps the providers and does not resolve them. Each get call resolves all three providers and
 * passes the results to newInstance, which calls the constructor directly.
 */
package com.quanenix.box.ui.facelift.menu;

import com.quanenix.box.data.settings.SettingsRepository;
import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.profile.manager.AuthStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MenuViewModelFactory implements Factory<MenuViewModel> {

  private final Provider<SettingsRepository> settingsProvider;

  private final Provider<AuthStorage> accountProvider;

  private final Provider<NetworkApi> networkApiProvider;

  public MenuViewModelFactory(
      Provider<SettingsRepository> settingsProvider,
      Provider<AuthStorage> accountProvider,
      Provider<NetworkApi> networkApiProvider) {

    this.settingsProvider = settingsProvider;

    this.accountProvider = accountProvider;

    this.networkApiProvider = networkApiProvider;
  }

  public static MenuViewModelFactory create(
      Provider<SettingsRepository> settingsProvider,
      Provider<AuthStorage> accountProvider,
      Provider<NetworkApi> networkApiProvider) {
    return new MenuViewModelFactory(settingsProvider, accountProvider, networkApiProvider);
  }

  /**
   * Builds the view model from instances the caller already holds, bypassing the providers; the
   * arguments go to the constructor in this order: settings, auth storage, network.
   */
  public static MenuViewModel newInstance(
      SettingsRepository settings, AuthStorage accountManager, NetworkApi network) {
    return new MenuViewModel(settings, accountManager, network);
  }

  @Override
  public MenuViewModel get() {
    // The providers are resolved on every call, so each get returns a separate MenuViewModel.
    return newInstance(settingsProvider.get(), accountProvider.get(), networkApiProvider.get());
  }
}

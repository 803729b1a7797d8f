package com.quanenix.box.ui.facelift.settings;

import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.profile.manager.AuthStorage;

import h.a.d;

import i.a.a;

/**
 * Builds a settings view model from two providers; each get() makes a new instance.
 */
public final class SettingsViewModel_Factory implements d<SettingsViewModel> {

    private final a<NetworkApi> apiProvider;

    private final a<AuthStorage> storeProvider;

    public SettingsViewModel_Factory(a<NetworkApi> apiProvider,
                                     a<AuthStorage> storeProvider) {
        this.apiProvider = apiProvider;
        this.storeProvider = storeProvider;
    }

    public static SettingsViewModel_Factory create(a<NetworkApi> apiProvider,
                                                   a<AuthStorage> storeProvider) {
        return new SettingsViewModel_Factory(apiProvider, storeProvider);
    }

    public static SettingsViewModel newInstance(NetworkApi networkApi, AuthStorage store) {
        return new SettingsViewModel(networkApi, store);
    }

    @Override
    public SettingsViewModel get() {
        // Both providers are read on every call.
        return newInstance(apiProvider.get(), storeProvider.get());
    }

}

/*
 * Dagger factory for the settings view model, holding providers for the network API and auth
 * storage. get requests a value from each provider on every call and passes both to newInstance,
 * which runs the constructor. Each get therefore returns a separate view model.
 */
package com.quanenix.box.ui.facelift.settings;

import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.profile.manager.AuthStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {

    private final Provider<NetworkApi> apiProvider;

    private final Provider<AuthStorage> storeProvider;

    public SettingsViewModel_Factory(Provider<NetworkApi> apiProvider,
                                     Provider<AuthStorage> storeProvider) {
        this.apiProvider = apiProvider;
        this.storeProvider = storeProvider;
    }

    public static SettingsViewModel_Factory create(Provider<NetworkApi> apiProvider,
                                                   Provider<AuthStorage> storeProvider) {
        return new SettingsViewModel_Factory(apiProvider, storeProvider);
    }

    /**
     * Parameters must stay in constructor order: the network API first, then the auth storage.
     */
    public static SettingsViewModel newInstance(NetworkApi networkApi, AuthStorage store) {
        return new SettingsViewModel(networkApi, store);
    }

    @Override
    public SettingsViewModel get() {
        return newInstance(apiProvider.get(), storeProvider.get());
    }

}

package com.quanenix.box.data.settings;

import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.util.SharedManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a SettingsRepositoryImpl from two providers. It adds no caching
 * itself, so each get() builds a new instance unless the caller wraps it, as AppComponent2 does
 * with DoubleCheck.
 */
public final class SettingsFactory implements Factory<SettingsRepositoryImpl> {
    private final Provider<NetworkApi> localStore;
    private final Provider<SharedManager> preferences;

    public SettingsFactory(Provider<NetworkApi> localStore, Provider<SharedManager> preferences) {
        this.localStore = localStore;
        this.preferences = preferences;
    }

    public static SettingsFactory create(Provider<NetworkApi> localStore, Provider<SharedManager> preferences) {
        return new SettingsFactory(localStore, preferences);
    }

    /**
     * Static entry point so code that already holds the two dependencies can build the repository
     * without going through providers.
     */
    public static SettingsRepositoryImpl newSettingsManager(NetworkApi localStore, SharedManager preferences) {
        return new SettingsRepositoryImpl(localStore, preferences);
    }

    @Override
    public SettingsRepositoryImpl get() {
        // Both providers are resolved on every call, so scoping of NetworkApi and SharedManager is
        // decided by whoever supplied them.
        return newSettingsManager(localStore.get(), preferences.get());
    }
}

package com.quanenix.box.data.settings;

import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.util.SharedManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a SettingsRepositoryImpl from two providers. It adds no caching
 * itself, so each get() builds a new instance unless the caller wraps it, as DaggerAppComponent does
 * with DoubleCheck.
 */
public final class SettingsRepositoryImpl_Factory implements Factory<SettingsRepositoryImpl> {
    /**
     * Providers are stored, not resolved, so nothing is built until get() is called.
     */
    private final Provider<NetworkApi> networkApiProvider;
    private final Provider<SharedManager> sharedManagerProvider;

    public SettingsRepositoryImpl_Factory(Provider<NetworkApi> networkApiProvider, Provider<SharedManager> sharedManagerProvider) {
        this.networkApiProvider = networkApiProvider;
        this.sharedManagerProvider = sharedManagerProvider;
    }

    public static SettingsRepositoryImpl_Factory create(Provider<NetworkApi> networkApiProvider, Provider<SharedManager> sharedManagerProvider) {
        return new SettingsRepositoryImpl_Factory(networkApiProvider, sharedManagerProvider);
    }

    /**
     * Static entry point so code that already holds the two dependencies can build the repository
     * without going through providers.
     */
    public static SettingsRepositoryImpl newInstance(NetworkApi networkApi, SharedManager sharedManager) {
        // Takes no part in scoping; every call constructs a new repository.
        return new SettingsRepositoryImpl(networkApi, sharedManager);
    }

    @Override
    public SettingsRepositoryImpl get() {
        // Both providers are resolved on every call, so scoping of NetworkApi and SharedManager is
        // decided by whoever supplied them.
        return newInstance(networkApiProvider.get(), sharedManagerProvider.get());
    }
}

/*
 * Dagger factory for the request view model, holding providers for the network API and auth
 * storage. get asks each provider for a value on every call and hands both to newInstance, which
 * invokes the constructor. Each get therefore yields a new view model.
 */
package com.quanenix.box.ui.facelift.request.create;

import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.profile.manager.AuthStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestViewModel_Factory implements Factory<RequestViewModel> {

    private final Provider<NetworkApi> apiProvider;

    private final Provider<AuthStorage> storeProvider;

    public RequestViewModel_Factory(Provider<NetworkApi> apiProvider,
                                    Provider<AuthStorage> storeProvider) {
        this.apiProvider = apiProvider;
        this.storeProvider = storeProvider;
    }

    public static RequestViewModel_Factory create(
            Provider<NetworkApi> apiProvider, Provider<AuthStorage> storeProvider) {
        return new RequestViewModel_Factory(apiProvider, storeProvider);
    }

    /**
     * Argument order follows the constructor: the API first, then the storage.
     */
    public static RequestViewModel newInstance(NetworkApi networkApi, AuthStorage store) {
        return new RequestViewModel(networkApi, store);
    }

    @Override
    public RequestViewModel get() {
        // Both providers are queried at this point, not when the factory is created.
        return newInstance(apiProvider.get(), storeProvider.get());
    }

}

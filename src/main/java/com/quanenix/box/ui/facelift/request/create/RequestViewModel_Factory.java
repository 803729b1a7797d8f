package com.quanenix.box.ui.facelift.request.create;

import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.profile.manager.AuthStorage;

import h.a.d;

import i.a.a;

/**
 * Builds a request view model from two providers; each get() makes a new instance.
 */
public final class RequestViewModel_Factory implements d<RequestViewModel> {

    private final a<NetworkApi> apiProvider;

    private final a<AuthStorage> storeProvider;

    public RequestViewModel_Factory(a<NetworkApi> apiProvider,
                                    a<AuthStorage> storeProvider) {
        this.apiProvider = apiProvider;
        this.storeProvider = storeProvider;
    }

    public static RequestViewModel_Factory create(
            a<NetworkApi> apiProvider, a<AuthStorage> storeProvider) {
        return new RequestViewModel_Factory(apiProvider, storeProvider);
    }

    public static RequestViewModel newInstance(NetworkApi networkApi, AuthStorage store) {
        return new RequestViewModel(networkApi, store);
    }

    @Override
    public RequestViewModel get() {
        // Both providers are read on every call.
        return newInstance(apiProvider.get(), storeProvider.get());
    }

}

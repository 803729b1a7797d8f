package com.quanenix.box.ui.facelift.request.detail;

import com.quanenix.box.network2.NetworkApi;

import h.a.d;

import i.a.a;

/**
 * Builds a request detail view model; each get() makes a new instance.
 */
public final class RequestDetailViewModel_Factory
        implements d<RequestDetailViewModel> {

    private final a<NetworkApi> apiProvider;

    public RequestDetailViewModel_Factory(a<NetworkApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static RequestDetailViewModel_Factory create(a<NetworkApi> apiProvider) {
        return new RequestDetailViewModel_Factory(apiProvider);
    }

    public static RequestDetailViewModel newInstance(NetworkApi networkApi) {
        return new RequestDetailViewModel(networkApi);
    }

    @Override
    public RequestDetailViewModel get() {
        // The provider is read again on every call.
        return newInstance(apiProvider.get());
    }

}

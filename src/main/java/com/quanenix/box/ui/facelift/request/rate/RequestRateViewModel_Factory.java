package com.quanenix.box.ui.facelift.request.rate;

import com.quanenix.box.network2.NetworkApi;

import h.a.d;

import i.a.a;

/**
 * Builds a request rate view model; each get() makes a new instance.
 */
public final class RequestRateViewModel_Factory implements d<RequestRateViewModel> {

    private final a<NetworkApi> apiProvider;

    public RequestRateViewModel_Factory(a<NetworkApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static RequestRateViewModel_Factory create(a<NetworkApi> apiProvider) {
        return new RequestRateViewModel_Factory(apiProvider);
    }

    public static RequestRateViewModel newInstance(NetworkApi networkApi) {
        return new RequestRateViewModel(networkApi);
    }

    @Override
    public RequestRateViewModel get() {
        // The provider is read again on every call.
        return newInstance(apiProvider.get());
    }

}

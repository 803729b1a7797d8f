package com.quanenix.box.ui.facelift.request.history;

import com.quanenix.box.network2.NetworkApi;

import h.a.d;

import i.a.a;

/**
 * Builds a request history view model; each get() makes a new instance.
 */
public final class RequestHistoryViewModel_Factory
        implements d<RequestHistoryViewModel> {

    private final a<NetworkApi> apiProvider;

    public RequestHistoryViewModel_Factory(a<NetworkApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static RequestHistoryViewModel_Factory create(a<NetworkApi> apiProvider) {
        return new RequestHistoryViewModel_Factory(apiProvider);
    }

    public static RequestHistoryViewModel newInstance(NetworkApi networkApi) {
        return new RequestHistoryViewModel(networkApi);
    }

    @Override
    public RequestHistoryViewModel get() {
        // The provider is read again on every call.
        return newInstance(apiProvider.get());
    }

}

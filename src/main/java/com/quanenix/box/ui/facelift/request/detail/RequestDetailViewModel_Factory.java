/*
 * Dagger factory for the request detail view model, built from a single network API provider. Each
 * get call pulls the API from the provider and constructs a new view model through newInstance.
 */
package com.quanenix.box.ui.facelift.request.detail;

import com.quanenix.box.network2.NetworkApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestDetailViewModel_Factory
        implements Factory<RequestDetailViewModel> {

    private final Provider<NetworkApi> apiProvider;

    public RequestDetailViewModel_Factory(Provider<NetworkApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static RequestDetailViewModel_Factory create(Provider<NetworkApi> apiProvider) {
        return new RequestDetailViewModel_Factory(apiProvider);
    }

    public static RequestDetailViewModel newInstance(NetworkApi networkApi) {
        return new RequestDetailViewModel(networkApi);
    }

    @Override
    public RequestDetailViewModel get() {
        return newInstance(apiProvider.get());
    }

}

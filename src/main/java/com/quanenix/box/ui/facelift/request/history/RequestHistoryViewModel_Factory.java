/*
 * Dagger factory for the request history view model, built from a single network API provider.
 * Each get call fetches the API from the provider and constructs a new view model through
 * newInstance.
 */
package com.quanenix.box.ui.facelift.request.history;

import com.quanenix.box.network2.NetworkApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestHistoryViewModel_Factory
        implements Factory<RequestHistoryViewModel> {

    private final Provider<NetworkApi> apiProvider;

    public RequestHistoryViewModel_Factory(Provider<NetworkApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static RequestHistoryViewModel_Factory create(Provider<NetworkApi> apiProvider) {
        return new RequestHistoryViewModel_Factory(apiProvider);
    }

    public static RequestHistoryViewModel newInstance(NetworkApi networkApi) {
        return new RequestHistoryViewModel(networkApi);
    }

    @Override
    public RequestHistoryViewModel get() {
        return newInstance(apiProvider.get());
    }

}

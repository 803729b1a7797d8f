/*
 * Dagger factory for the request rate view model, built from one network API provider. Each get
 * call fetches the API from the provider and constructs a new view model through newInstance.
 */
package com.quanenix.box.ui.facelift.request.rate;

import com.quanenix.box.network2.NetworkApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestRateViewModel_Factory implements Factory<RequestRateViewModel> {

    private final Provider<NetworkApi> apiProvider;

    public RequestRateViewModel_Factory(Provider<NetworkApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static RequestRateViewModel_Factory create(Provider<NetworkApi> apiProvider) {
        return new RequestRateViewModel_Factory(apiProvider);
    }

    public static RequestRateViewModel newInstance(NetworkApi networkApi) {
        return new RequestRateViewModel(networkApi);
    }

    @Override
    public RequestRateViewModel get() {
        return newInstance(apiProvider.get());
    }

}

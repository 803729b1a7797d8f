/*
 * Builds AddressViewModel instances for the injection graph. The factory keeps a Provider of
 * NetworkApi and asks that provider on every get() call. newInstance lets a caller construct the
 * view model directly from an API object it already has.
 */
package com.quanenix.box.ui.facelift.addresses;

import dagger.internal.Factory;

import com.quanenix.box.network2.NetworkApi;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class AddressViewModel_Factory implements Factory<AddressViewModel> {
    private final Provider<NetworkApi> apiRepository;

    public AddressViewModel_Factory(Provider<NetworkApi> apiRepository) {
        this.apiRepository = apiRepository;
    }

    public static AddressViewModel_Factory create(Provider<NetworkApi> apiRepository) {
        return new AddressViewModel_Factory(apiRepository);
    }

    public static AddressViewModel newInstance(NetworkApi apiRepository) {
        return new AddressViewModel(apiRepository);
    }

    @Override
    public AddressViewModel get() {
        return newInstance(apiRepository.get());
    }
}

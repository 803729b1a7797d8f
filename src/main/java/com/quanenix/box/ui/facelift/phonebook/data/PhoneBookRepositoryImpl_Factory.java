package com.quanenix.box.ui.facelift.phonebook.data;

import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.ui.facelift.phonebook.data.local.LocalPhoneBookDataSource;

import h.a.d;

import i.a.a;

/**
 * Builds a repository from two providers; each get() makes a new instance and asks both providers
 * again.
 */
public final class PhoneBookRepositoryImpl_Factory implements d<PhoneBookRepositoryImpl> {

    private final a<LocalPhoneBookDataSource> localSourceProvider;

    private final a<NetworkApi> networkApiProvider;

    public PhoneBookRepositoryImpl_Factory(a<LocalPhoneBookDataSource> localSourceProvider,
                                           a<NetworkApi> networkApiProvider) {
        this.localSourceProvider = localSourceProvider;
        this.networkApiProvider = networkApiProvider;
    }

    public static PhoneBookRepositoryImpl_Factory create(
            a<LocalPhoneBookDataSource> localSourceProvider, a<NetworkApi> networkApiProvider) {
        return new PhoneBookRepositoryImpl_Factory(localSourceProvider, networkApiProvider);
    }

    public static PhoneBookRepositoryImpl newInstance(LocalPhoneBookDataSource localSource,
                                                      NetworkApi networkApi) {
        return new PhoneBookRepositoryImpl(localSource, networkApi);
    }

    @Override
    public PhoneBookRepositoryImpl get() {
        // Both providers are read on every call, so nothing is shared between returned
        // repositories.
        return newInstance(localSourceProvider.get(), networkApiProvider.get());
    }

}

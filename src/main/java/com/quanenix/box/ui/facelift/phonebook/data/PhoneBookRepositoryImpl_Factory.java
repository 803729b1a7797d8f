/*
 * Dagger factory that builds the phone book repository from providers of its two dependencies.
 * create wraps the providers. get asks each provider for a value on every call and hands both to
 * newInstance, which runs the constructor, so each get returns a separate repository.
 */
package com.quanenix.box.ui.facelift.phonebook.data;

import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.ui.facelift.phonebook.data.local.LocalPhoneBookDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhoneBookRepositoryImpl_Factory implements Factory<PhoneBookRepositoryImpl> {

    private final Provider<LocalPhoneBookDataSource> localSourceProvider;

    private final Provider<NetworkApi> networkApiProvider;

    public PhoneBookRepositoryImpl_Factory(Provider<LocalPhoneBookDataSource> localSourceProvider,
                                           Provider<NetworkApi> networkApiProvider) {
        this.localSourceProvider = localSourceProvider;
        this.networkApiProvider = networkApiProvider;
    }

    public static PhoneBookRepositoryImpl_Factory create(
            Provider<LocalPhoneBookDataSource> localSourceProvider, Provider<NetworkApi> networkApiProvider) {
        return new PhoneBookRepositoryImpl_Factory(localSourceProvider, networkApiProvider);
    }

    /**
     * Lets callers build the repository from ready values without going through providers.
     */
    public static PhoneBookRepositoryImpl newInstance(LocalPhoneBookDataSource localSource,
                                                      NetworkApi networkApi) {
        return new PhoneBookRepositoryImpl(localSource, networkApi);
    }

    @Override
    public PhoneBookRepositoryImpl get() {
        // Provider order matches the constructor: the local source first, then the network API.
        return newInstance(localSourceProvider.get(), networkApiProvider.get());
    }

}

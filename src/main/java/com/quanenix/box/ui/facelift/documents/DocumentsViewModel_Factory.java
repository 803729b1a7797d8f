/*
 * Supplies DocumentsViewModel instances by combining a NetworkApi and an AuthStorage taken from
 * providers. Because the factory holds providers rather than values, nothing is resolved until
 * get() is called. get() forwards the two resolved objects to newInstance.
 */
package com.quanenix.box.ui.facelift.documents;

import dagger.internal.Factory;

import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.profile.manager.AuthStorage;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class DocumentsViewModel_Factory implements Factory<DocumentsViewModel> {
    private final Provider<NetworkApi> apiProvider;
    private final Provider<AuthStorage> storeProvider;

    public DocumentsViewModel_Factory(Provider<NetworkApi> apiProvider,
                                      Provider<AuthStorage> storeProvider) {
        this.apiProvider = apiProvider;
        this.storeProvider = storeProvider;
    }

    public static DocumentsViewModel_Factory create(Provider<NetworkApi> apiProvider,
                                                    Provider<AuthStorage> storeProvider) {
        return new DocumentsViewModel_Factory(apiProvider, storeProvider);
    }

    /**
     * Usable without the factory: constructs the view model directly from an API client and an
     * auth storage that the caller has already obtained.
     */
    public static DocumentsViewModel newInstance(NetworkApi networkApi,
                                                 AuthStorage store) {
        return new DocumentsViewModel(networkApi, store);
    }

    @Override
    public DocumentsViewModel get() {
        return newInstance(apiProvider.get(), storeProvider.get());
    }
}

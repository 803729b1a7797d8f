package com.quanenix.box.ui.facelift.documents;

import dagger.internal.Factory;

import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.profile.manager.AuthStorage;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class DocumentsViewModel_Factory implements Factory<DocumentsViewModel> {
    private final Provider<NetworkApi> apiRepository;
    private final Provider<AuthStorage> sessionRepository;

    public DocumentsViewModel_Factory(Provider<NetworkApi> apiRepository,
                                      Provider<AuthStorage> sessionRepository) {
        this.apiRepository = apiRepository;
        this.sessionRepository = sessionRepository;
    }

    public static DocumentsViewModel_Factory create(Provider<NetworkApi> apiRepository,
                                                    Provider<AuthStorage> sessionRepository) {
        return new DocumentsViewModel_Factory(apiRepository, sessionRepository);
    }

    public static DocumentsViewModel newInstance(NetworkApi apiRepository,
                                                 AuthStorage sessionRepository) {
        return new DocumentsViewModel(apiRepository, sessionRepository);
    }

    /**
     * Resolves both providers per call; nothing is cached, so each call yields a new view model.
     */
    @Override
    public DocumentsViewModel get() {
        return newInstance(apiRepository.get(), sessionRepository.get());
    }
}

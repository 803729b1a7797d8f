package com.quanenix.box.ui.facelift.documents;

import h.a.d;

import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.profile.manager.AuthStorage;

import i.a.a;

@SuppressWarnings("all")
public final class DocumentsViewModel_Factory implements d<DocumentsViewModel> {
    private final a<NetworkApi> apiRepository;
    private final a<AuthStorage> sessionRepository;

    public DocumentsViewModel_Factory(a<NetworkApi> apiRepository,
                                      a<AuthStorage> sessionRepository) {
        this.apiRepository = apiRepository;
        this.sessionRepository = sessionRepository;
    }

    public static DocumentsViewModel_Factory create(a<NetworkApi> apiRepository,
                                                    a<AuthStorage> sessionRepository) {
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

package com.quanenix.box.ui.facelift.auth.restore;

import h.a.d;

import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.profile.manager.AuthStorage;

import i.a.a;

@SuppressWarnings("all")
public final class RestorePasswordViewModel_Factory implements d<RestorePasswordViewModel> {
    private final a<NetworkApi> apiRepository;
    private final a<AuthStorage> sessionRepository;

    public RestorePasswordViewModel_Factory(a<NetworkApi> apiRepository,
                                            a<AuthStorage> sessionRepository) {
        this.apiRepository = apiRepository;
        this.sessionRepository = sessionRepository;
    }

    public static RestorePasswordViewModel_Factory create(a<NetworkApi> apiRepository,
                                                          a<AuthStorage> sessionRepository) {
        return new RestorePasswordViewModel_Factory(apiRepository, sessionRepository);
    }

    /**
     * Builds the view model from already resolved dependencies.
     */
    public static RestorePasswordViewModel newInstance(NetworkApi apiRepository,
                                                       AuthStorage sessionRepository) {
        return new RestorePasswordViewModel(apiRepository, sessionRepository);
    }

    /**
     * Resolves api then auth storage and returns a new view model on every call.
     */
    @Override
    public RestorePasswordViewModel get() {
        return newInstance(apiRepository.get(), sessionRepository.get());
    }
}

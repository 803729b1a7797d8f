/*
 * Creates RestorePasswordViewModel instances from two providers, one for the network API and one
 * for the auth storage. The constructor or create stores the providers unchanged. get() resolves
 * both providers and then delegates to newInstance, the only place here that invokes the view
 * model's constructor.
 */
package com.quanenix.box.ui.facelift.auth.restore;

import dagger.internal.Factory;

import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.profile.manager.AuthStorage;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class RestorePasswordViewModel_Factory implements Factory<RestorePasswordViewModel> {
    private final Provider<NetworkApi> apiRepository;
    private final Provider<AuthStorage> sessionRepository;

    public RestorePasswordViewModel_Factory(Provider<NetworkApi> apiRepository,
                                            Provider<AuthStorage> sessionRepository) {
        this.apiRepository = apiRepository;
        this.sessionRepository = sessionRepository;
    }

    public static RestorePasswordViewModel_Factory create(Provider<NetworkApi> apiRepository,
                                                          Provider<AuthStorage> sessionRepository) {
        return new RestorePasswordViewModel_Factory(apiRepository, sessionRepository);
    }

    public static RestorePasswordViewModel newInstance(NetworkApi apiRepository,
                                                       AuthStorage sessionRepository) {
        return new RestorePasswordViewModel(apiRepository, sessionRepository);
    }

    @Override
    public RestorePasswordViewModel get() {
        // The API provider is resolved first, then the auth storage provider, matching
        // newInstance's parameter order.
        return newInstance(apiRepository.get(), sessionRepository.get());
    }
}

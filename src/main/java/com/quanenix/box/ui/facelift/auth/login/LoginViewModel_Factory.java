/*
 * Supplies LoginViewModel instances to the injection framework from three providers: the network
 * API, the auth storage and the settings repository. create and the constructor only store the
 * providers, and nothing is resolved until get() runs. get() pulls one value from each provider
 * and passes them to newInstance, which is the single place here that calls the LoginViewModel
 * constructor.
 */
package com.quanenix.box.ui.facelift.auth.login;

import dagger.internal.Factory;

import com.quanenix.box.data.settings.SettingsRepository;
import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.profile.manager.AuthStorage;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
    private final Provider<NetworkApi> apiRepository;
    private final Provider<AuthStorage> sessionRepository;
    private final Provider<SettingsRepository> settingsStore;
    public LoginViewModel_Factory(Provider<NetworkApi> apiRepository,
                                  Provider<AuthStorage> sessionRepository,
                                  Provider<SettingsRepository> settingsStore) {
        this.apiRepository = apiRepository;
        this.sessionRepository = sessionRepository;
        this.settingsStore = settingsStore;
    }

    public static LoginViewModel_Factory create(Provider<NetworkApi> apiRepository,
                                                Provider<AuthStorage> sessionRepository,
                                                Provider<SettingsRepository> settingsStore) {
        return new LoginViewModel_Factory(apiRepository, sessionRepository, settingsStore);
    }

    public static LoginViewModel newInstance(NetworkApi apiRepository, AuthStorage sessionRepository,
                                             SettingsRepository settingsStore) {
        return new LoginViewModel(apiRepository, sessionRepository, settingsStore);
    }

    @Override
    public LoginViewModel get() {
        // The arguments follow newInstance's parameter order: API, then auth storage, then
        // settings. The providers are queried in that same left-to-right order.
        return newInstance(apiRepository.get(), sessionRepository.get(), settingsStore.get());
    }
}

package com.quanenix.box.ui.facelift.auth.login;

import h.a.d;

import com.quanenix.box.data.settings.SettingsRepository;
import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.profile.manager.AuthStorage;

import i.a.a;

@SuppressWarnings("all")
public final class LoginViewModel_Factory implements d<LoginViewModel> {
    private final a<NetworkApi> apiRepository;
    private final a<AuthStorage> sessionRepository;
    private final a<SettingsRepository> settingsStore;
    public LoginViewModel_Factory(a<NetworkApi> apiRepository,
                                  a<AuthStorage> sessionRepository,
                                  a<SettingsRepository> settingsStore) {
        this.apiRepository = apiRepository;
        this.sessionRepository = sessionRepository;
        this.settingsStore = settingsStore;
    }

    /**
     * Static creator kept beside the constructor; it only wraps the three providers.
     */
    public static LoginViewModel_Factory create(a<NetworkApi> apiRepository,
                                                a<AuthStorage> sessionRepository,
                                                a<SettingsRepository> settingsStore) {
        return new LoginViewModel_Factory(apiRepository, sessionRepository, settingsStore);
    }

    /**
     * Arguments must follow the view model constructor order: api, auth storage, settings.
     */
    public static LoginViewModel newInstance(NetworkApi apiRepository, AuthStorage sessionRepository,
                                             SettingsRepository settingsStore) {
        return new LoginViewModel(apiRepository, sessionRepository, settingsStore);
    }

    /**
     * Resolves all three providers in constructor order and builds a new view model per call.
     */
    @Override
    public LoginViewModel get() {
        return newInstance(apiRepository.get(), sessionRepository.get(), settingsStore.get());
    }
}

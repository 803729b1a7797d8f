package com.quanenix.box.ui.facelift.auth.register;

import h.a.d;

import com.quanenix.box.data.settings.SettingsRepository;
import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.profile.manager.AuthStorage;

import i.a.a;

@SuppressWarnings("all")
public final class RegistrationViewModel_Factory implements d<RegistrationViewModel> {
    private final a<NetworkApi> apiRepository;
    private final a<AuthStorage> sessionRepository;
    private final a<SettingsRepository> settingsStore;

    public RegistrationViewModel_Factory(a<NetworkApi> apiRepository,
                                         a<AuthStorage> sessionRepository,
                                         a<SettingsRepository> settingsStore) {
        this.apiRepository = apiRepository;
        this.sessionRepository = sessionRepository;
        this.settingsStore = settingsStore;
    }

    /**
     * Static creator; it does no work beyond storing the providers.
     */
    public static RegistrationViewModel_Factory create(a<NetworkApi> apiRepository,
                                                       a<AuthStorage> sessionRepository,
                                                       a<SettingsRepository> settingsStore) {
        return new RegistrationViewModel_Factory(apiRepository, sessionRepository, settingsStore);
    }

    /**
     * Argument order mirrors the view model constructor; swapping same-typed callers would not
     * compile since all three types differ.
     */
    public static RegistrationViewModel newInstance(NetworkApi apiRepository,
                                                    AuthStorage sessionRepository,
                                                    SettingsRepository settingsStore) {
        return new RegistrationViewModel(
                apiRepository, sessionRepository, settingsStore);
    }

    /**
     * Each call resolves the three providers again, so a provider returning a fresh object gives
     * each view model its own.
     */
    @Override
    public RegistrationViewModel get() {
        return newInstance(apiRepository.get(), sessionRepository.get(), settingsStore.get());
    }
}

/*
 * Produces RegistrationViewModel objects from providers of the network API, the auth storage and
 * the settings repository. The providers are captured at construction, through create or the
 * public constructor, and are read only inside get(). Each get() call asks every provider once and
 * hands the three values to newInstance, which performs the actual construction.
 */
package com.quanenix.box.ui.facelift.auth.register;

import dagger.internal.Factory;

import com.quanenix.box.data.settings.SettingsRepository;
import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.profile.manager.AuthStorage;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class RegistrationViewModel_Factory implements Factory<RegistrationViewModel> {
    private final Provider<NetworkApi> apiRepository;
    private final Provider<AuthStorage> sessionRepository;
    private final Provider<SettingsRepository> settingsStore;

    public RegistrationViewModel_Factory(Provider<NetworkApi> apiRepository,
                                         Provider<AuthStorage> sessionRepository,
                                         Provider<SettingsRepository> settingsStore) {
        this.apiRepository = apiRepository;
        this.sessionRepository = sessionRepository;
        this.settingsStore = settingsStore;
    }

    public static RegistrationViewModel_Factory create(Provider<NetworkApi> apiRepository,
                                                       Provider<AuthStorage> sessionRepository,
                                                       Provider<SettingsRepository> settingsStore) {
        return new RegistrationViewModel_Factory(apiRepository, sessionRepository, settingsStore);
    }

    /**
     * Static entry point for building the view model when the three dependencies are already in
     * hand, bypassing the providers.
     */
    public static RegistrationViewModel newInstance(NetworkApi apiRepository,
                                                    AuthStorage sessionRepository,
                                                    SettingsRepository settingsStore) {
        return new RegistrationViewModel(
                apiRepository, sessionRepository, settingsStore);
    }

    @Override
    public RegistrationViewModel get() {
        // Each call goes back to the providers, so whether repeated get() calls share dependencies
        // depends on how those providers are scoped.
        return newInstance(apiRepository.get(), sessionRepository.get(), settingsStore.get());
    }
}

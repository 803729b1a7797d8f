/*
 * Produces MainViewModel instances from three providers: the settings repository, the network API
 * and the auth storage. Settings comes first here, unlike the login and registration factories,
 * which put it last. The constructor or create stores the providers, and they are resolved only
 * inside get(). get() hands the three values to newInstance, which is where the MainViewModel
 * constructor is actually called.
 */
package com.quanenix.box.ui.facelift.main;

import dagger.internal.Factory;

import com.quanenix.box.data.settings.SettingsRepository;
import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.profile.manager.AuthStorage;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class MainViewModel_Factory implements Factory<MainViewModel> {
    private final Provider<SettingsRepository> settingsStore;
    private final Provider<NetworkApi> apiRepository;
    private final Provider<AuthStorage> sessionRepository;

    public MainViewModel_Factory(Provider<SettingsRepository> settingsStore,
                                 Provider<NetworkApi> apiRepository,
                                 Provider<AuthStorage> sessionRepository) {

        this.settingsStore = settingsStore;
        this.apiRepository = apiRepository;
        this.sessionRepository = sessionRepository;
    }

    public static MainViewModel_Factory create(Provider<SettingsRepository> settingsStore,
                                               Provider<NetworkApi> apiRepository,
                                               Provider<AuthStorage> sessionRepository) {
        return new MainViewModel_Factory(settingsStore, apiRepository, sessionRepository);
    }

    /**
     * The parameter order is settings, API, then auth storage, and callers using this method
     * directly must follow that order.
     */
    public static MainViewModel newInstance(SettingsRepository settingsStore,
                                            NetworkApi apiRepository,
                                            AuthStorage sessionRepository) {
        return new MainViewModel(settingsStore, apiRepository, sessionRepository);
    }

    @Override
    public MainViewModel get() {
        // The providers are resolved left to right in constructor order, so a provider that throws
        // stops the call before the later providers run.
        return newInstance(settingsStore.get(), apiRepository.get(), sessionRepository.get());
    }
}

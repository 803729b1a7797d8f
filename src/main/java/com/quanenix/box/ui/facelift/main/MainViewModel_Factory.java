package com.quanenix.box.ui.facelift.main;

import h.a.d;

import com.quanenix.box.data.settings.SettingsRepository;
import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.profile.manager.AuthStorage;

import i.a.a;

/**
 * Factory for MainViewModel; settings come first, then api, then auth storage.
 */
@SuppressWarnings("all")
public final class MainViewModel_Factory implements d<MainViewModel> {
    private final a<SettingsRepository> settingsStore;
    private final a<NetworkApi> apiRepository;
    private final a<AuthStorage> sessionRepository;

    public MainViewModel_Factory(a<SettingsRepository> settingsStore,
                                 a<NetworkApi> apiRepository,
                                 a<AuthStorage> sessionRepository) {

        this.settingsStore = settingsStore;
        this.apiRepository = apiRepository;
        this.sessionRepository = sessionRepository;
    }

    public static MainViewModel_Factory create(a<SettingsRepository> settingsStore,
                                               a<NetworkApi> apiRepository,
                                               a<AuthStorage> sessionRepository) {
        return new MainViewModel_Factory(settingsStore, apiRepository, sessionRepository);
    }

    public static MainViewModel newInstance(SettingsRepository settingsStore,
                                            NetworkApi apiRepository,
                                            AuthStorage sessionRepository) {
        return new MainViewModel(settingsStore, apiRepository, sessionRepository);
    }

    /**
     * Resolves the three providers in constructor order and builds a new view model per call.
     */
    @Override
    public MainViewModel get() {
        return newInstance(settingsStore.get(), apiRepository.get(), sessionRepository.get());
    }
}

package com.quanenix.box.ui.facelift.splash;

import com.quanenix.box.data.settings.SettingsRepository;
import com.quanenix.box.profile.manager.AuthStorage;
import com.quanenix.box.util.SharedManager;

import h.a.d;

import i.a.a;

public final class SplashViewModelFactory implements d<SplashViewModel> {
    private final a<SharedManager> preferencesProvider;
    private final a<SettingsRepository> settingsProvider;
    private final a<AuthStorage> dataProvider;

    public SplashViewModelFactory(a<SharedManager> preferencesProvider,
                                  a<SettingsRepository> settingsProvider,
                                  a<AuthStorage> dataProvider) {
        this.preferencesProvider = preferencesProvider;
        this.settingsProvider = settingsProvider;
        this.dataProvider = dataProvider;
    }

    public static SplashViewModelFactory create(a<SharedManager> preferencesProvider,
                                                a<SettingsRepository> settingsProvider,
                                                a<AuthStorage> dataProvider) {
        return new SplashViewModelFactory(preferencesProvider, settingsProvider, dataProvider);
    }

    public static SplashViewModel newInstance(SharedManager preferences, SettingsRepository settings, AuthStorage data) {
        return new SplashViewModel(preferences, settings, data);
    }

    @Override
    public SplashViewModel get() {
        return newInstance(preferencesProvider.get(), settingsProvider.get(), dataProvider.get());
    }
}

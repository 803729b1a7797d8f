package com.quanenix.box.ui.facelift.splash;

import com.quanenix.box.data.settings.SettingsRepository;
import com.quanenix.box.profile.manager.AuthStorage;
import com.quanenix.box.util.SharedManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModelFactory implements Factory<SplashViewModel> {
    private final Provider<SharedManager> preferencesProvider;
    private final Provider<SettingsRepository> settingsProvider;
    private final Provider<AuthStorage> dataProvider;

    public SplashViewModelFactory(Provider<SharedManager> preferencesProvider,
                                  Provider<SettingsRepository> settingsProvider,
                                  Provider<AuthStorage> dataProvider) {
        this.preferencesProvider = preferencesProvider;
        this.settingsProvider = settingsProvider;
        this.dataProvider = dataProvider;
    }

    public static SplashViewModelFactory create(Provider<SharedManager> preferencesProvider,
                                                Provider<SettingsRepository> settingsProvider,
                                                Provider<AuthStorage> dataProvider) {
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

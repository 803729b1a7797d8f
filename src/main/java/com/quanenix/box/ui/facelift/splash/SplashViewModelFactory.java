/*
 * Builds SplashViewModel instances for dependency injection by pulling a SharedManager, a
 * SettingsRepository and an AuthStorage from three providers. create wraps the providers. get
 * resolves each provider at call time and passes the results to newInstance, which is the one
 * place that calls the constructor.
 */
package com.quanenix.box.ui.facelift.splash;

import com.quanenix.box.data.settings.SettingsRepository;
import com.quanenix.box.profile.manager.AuthStorage;
import com.quanenix.box.util.SharedManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModelFactory implements Factory<SplashViewModel> {
    private final Provider<SharedManager> preferencesProvider;
    private final Provider<SettingsRepository> settingsProvider;
    private final Provider<AuthStorage> profileManagerProvider;

    public SplashViewModelFactory(Provider<SharedManager> preferencesProvider,
                                  Provider<SettingsRepository> settingsProvider,
                                  Provider<AuthStorage> profileManagerProvider) {
        this.preferencesProvider = preferencesProvider;
        this.settingsProvider = settingsProvider;
        this.profileManagerProvider = profileManagerProvider;
    }

    public static SplashViewModelFactory create(Provider<SharedManager> preferencesProvider,
                                                Provider<SettingsRepository> settingsProvider,
                                                Provider<AuthStorage> profileManagerProvider) {
        return new SplashViewModelFactory(preferencesProvider, settingsProvider, profileManagerProvider);
    }

    /**
     * Can also be used without providers. The argument order must match the SplashViewModel
     * constructor: preferences, then settings, then the profile manager.
     */
    public static SplashViewModel newInstance(SharedManager preferences, SettingsRepository settings, AuthStorage profileManager) {
        return new SplashViewModel(preferences, settings, profileManager);
    }

    @Override
    public SplashViewModel get() {
        // The providers are queried on every get, so whether two view models share a dependency
        // depends on how each provider is scoped.
        return newInstance(preferencesProvider.get(), settingsProvider.get(), profileManagerProvider.get());
    }
}

/*
 * Dagger factory for IncidentListViewModel. create() stores the SettingsRepository provider, and
 * every get() resolves it and constructs a new view model, so the factory itself adds no scoping.
 */
package com.quanenix.box.ui.facelift.incidents;

import dagger.internal.Factory;

import com.quanenix.box.data.settings.SettingsRepository;

import javax.inject.Provider;

/**
 * Builds an IncidentListViewModel from settings alone.
 */
@SuppressWarnings("all")
public final class IncidentListViewModel_Factory implements Factory<IncidentListViewModel> {
    private final Provider<SettingsRepository> settingsRepositoryProvider;
    public IncidentListViewModel_Factory(Provider<SettingsRepository> settingsRepositoryProvider) {
        this.settingsRepositoryProvider = settingsRepositoryProvider;
    }

    public static IncidentListViewModel_Factory create(Provider<SettingsRepository> settingsRepositoryProvider) {
        return new IncidentListViewModel_Factory(settingsRepositoryProvider);
    }

    public static IncidentListViewModel newInstance(SettingsRepository settingsRepository) {
        return new IncidentListViewModel(settingsRepository);
    }

    @Override
    public IncidentListViewModel get() {
        // Calls that share one repository do so only if the provider passed to create returns the
        // same instance each time.
        return newInstance(settingsRepositoryProvider.get());
    }
}

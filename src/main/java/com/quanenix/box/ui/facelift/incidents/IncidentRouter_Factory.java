package com.quanenix.box.ui.facelift.incidents;

import dagger.internal.Factory;

import com.quanenix.box.data.settings.SettingsRepository;

import javax.inject.Provider;

/**
 * Despite its name, this factory produces IncidentListViewModel, built from settings alone.
 */
@SuppressWarnings("all")
public final class IncidentRouter_Factory implements Factory<IncidentListViewModel> {
    private final Provider<SettingsRepository> settingsStore;
    public IncidentRouter_Factory(Provider<SettingsRepository> settingsStore) {
        this.settingsStore = settingsStore;
    }

    public static IncidentRouter_Factory create(Provider<SettingsRepository> settingsStore) {
        return new IncidentRouter_Factory(settingsStore);
    }

    public static IncidentListViewModel newInstance(SettingsRepository settingsStore) {
        return new IncidentListViewModel(settingsStore);
    }

    /**
     * Resolves the settings provider and returns a new view model per call.
     */
    @Override
    public IncidentListViewModel get() {
        return newInstance(settingsStore.get());
    }
}

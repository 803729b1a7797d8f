/*
 * Provides MainFragmentViewModel instances to the injection graph. The factory keeps a single
 * SettingsRepository provider and resolves it only when get() runs.
 */
package com.quanenix.box.ui.facelift.main;

import dagger.internal.Factory;

import com.quanenix.box.data.settings.SettingsRepository;

import javax.inject.Provider;

/**
 * Builds MainFragmentViewModel from settings alone.
 */
@SuppressWarnings("all")
public final class MainFragmentViewModel_Factory implements Factory<MainFragmentViewModel> {
    private final Provider<SettingsRepository> settingsStore;

    public MainFragmentViewModel_Factory(Provider<SettingsRepository> settingsStore) {
        this.settingsStore = settingsStore;
    }

    public static MainFragmentViewModel_Factory create(Provider<SettingsRepository> settingsStore) {
        return new MainFragmentViewModel_Factory(settingsStore);
    }

    public static MainFragmentViewModel newInstance(SettingsRepository settingsStore) {
        return new MainFragmentViewModel(settingsStore);
    }

    @Override
    public MainFragmentViewModel get() {
        // Every get() queries the provider and constructs a new view model through newInstance, so
        // this factory never reuses a view model.
        return newInstance(settingsStore.get());
    }
}

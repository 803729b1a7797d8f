package com.quanenix.box.ui.facelift.main;

import h.a.d;

import com.quanenix.box.data.settings.SettingsRepository;

import i.a.a;

/**
 * Despite its name, this factory produces MainScreenViewModel from settings alone.
 */
@SuppressWarnings("all")
public final class MainPresenter_Factory implements d<MainScreenViewModel> {
    private final a<SettingsRepository> settingsStore;

    public MainPresenter_Factory(a<SettingsRepository> settingsStore) {
        this.settingsStore = settingsStore;
    }

    public static MainPresenter_Factory create(a<SettingsRepository> settingsStore) {
        return new MainPresenter_Factory(settingsStore);
    }

    public static MainScreenViewModel newInstance(SettingsRepository settingsStore) {
        return new MainScreenViewModel(settingsStore);
    }

    /**
     * Resolves settings and returns a new view model on every call.
     */
    @Override
    public MainScreenViewModel get() {
        return newInstance(settingsStore.get());
    }
}

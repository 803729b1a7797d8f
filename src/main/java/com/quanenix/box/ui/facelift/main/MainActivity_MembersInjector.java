package com.quanenix.box.ui.facelift.main;

import com.quanenix.box.data.settings.SettingsRepository;
import com.quanenix.box.di.factory.ViewModelFactory;
import com.quanenix.box.profile.manager.AuthStorage;

@SuppressWarnings("all")
public final class MainActivity_MembersInjector {
    /**
     * Stores the shared view model factory on the activity.
     */
    public static void injectRouter(MainActivity instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * Despite the method name, the auth storage is written to the mainController field.
     */
    public static void injectSessionRepository(MainActivity instance,
                                                             AuthStorage mainController) {
        instance.mainController = mainController;
    }

    /**
     * The settings repository is written to the globalSettings field of the activity.
     */
    public static void injectSettingsStore(MainActivity instance,
                                                         SettingsRepository globalSettings) {
        instance.globalSettings = globalSettings;
    }
}

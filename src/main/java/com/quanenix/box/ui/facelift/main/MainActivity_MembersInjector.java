/*
 * Supplies a MainActivity with its dependencies by assigning them directly to its fields: the view
 * model factory, the auth storage and the settings repository. Each method sets a different field
 * and does not depend on the others, so callers may invoke them in any order.
 */
package com.quanenix.box.ui.facelift.main;

import com.quanenix.box.data.settings.SettingsRepository;
import com.quanenix.box.di.factory.ViewModelFactory;
import com.quanenix.box.profile.manager.AuthStorage;

@SuppressWarnings("all")
public final class MainActivity_MembersInjector {
    public static void injectViewModelFactory(MainActivity instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * The auth storage is written to the profileManager field of the activity.
     */
    public static void injectProfileManager(MainActivity instance,
                                                             AuthStorage profileManager) {
        instance.profileManager = profileManager;
    }

    public static void injectGlobalSettings(MainActivity instance,
                                                         SettingsRepository globalSettings) {
        instance.globalSettings = globalSettings;
    }
}

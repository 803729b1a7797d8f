/*
 * Assigns the view model factory directly into the settings fragment's field, which must be
 * visible from this package.
 */
package com.quanenix.box.ui.facelift.settings;

import com.quanenix.box.di.factory.ViewModelFactory;

public final class SettingsFragment_MembersInjector {

    public static void injectViewModelFactory(SettingsFragment instance,
                                              ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

}

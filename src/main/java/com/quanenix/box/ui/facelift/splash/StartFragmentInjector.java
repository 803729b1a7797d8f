/*
 * Sets a StartFragment's viewModelFactory field so the fragment can obtain its view models from
 * it.
 */
package com.quanenix.box.ui.facelift.splash;

import com.quanenix.box.di.factory.ViewModelFactory;

public final class StartFragmentInjector {

    public static void injectViewModelFactory(StartFragment instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

}

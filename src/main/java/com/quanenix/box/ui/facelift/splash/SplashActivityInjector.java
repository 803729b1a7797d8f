/*
 * Sets a SplashActivity's viewModelFactory field so the activity can build its view models from
 * it.
 */
package com.quanenix.box.ui.facelift.splash;

import com.quanenix.box.di.factory.ViewModelFactory;

public final class SplashActivityInjector {

    public static void injectViewModelFactory(SplashActivity instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

}

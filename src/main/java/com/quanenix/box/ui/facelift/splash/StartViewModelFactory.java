/*
 * Supplies StartViewModel instances for injection. The view model takes no dependencies, so one
 * shared factory serves every caller.
 */
package com.quanenix.box.ui.facelift.splash;

import dagger.internal.Factory;

public final class StartViewModelFactory implements Factory<StartViewModel> {

    /**
     * The holder class creates the single factory lazily, when the JVM first initialises it during
     * a getInstance call.
     */
    private static final class SingletonHolder {
        private static final StartViewModelFactory INSTANCE = new StartViewModelFactory();
    }

    public static StartViewModelFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static StartViewModel newInstance() {
        return new StartViewModel();
    }

    @Override
    public StartViewModel get() {
        return newInstance();
    }
}

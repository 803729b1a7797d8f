/*
 * Stores the supplied ViewModelFactory in an IndicationsFragment's viewModelFactory field so the
 * fragment can build its view models.
 */
package com.quanenix.box.ui.facelift.indications;

import com.quanenix.box.di.factory.ViewModelFactory;

@SuppressWarnings("all")
public final class IndicationsFragment_MembersInjector {
    public static void injectViewModelFactory(IndicationsFragment instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

/*
 * Stores the supplied ViewModelFactory in an IncidentListFragment's viewModelFactory field so the
 * fragment can build its view models.
 */
package com.quanenix.box.ui.facelift.incidents;

import com.quanenix.box.di.factory.ViewModelFactory;

@SuppressWarnings("all")
public final class IncidentListFragment_MembersInjector {
    public static void injectViewModelFactory(IncidentListFragment instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

/*
 * Stores the supplied ViewModelFactory in a RestorePassFragment's viewModelFactory field so the
 * fragment can build its view models.
 */
package com.quanenix.box.ui.facelift.auth.restore;

import com.quanenix.box.di.factory.ViewModelFactory;

@SuppressWarnings("all")
public final class RestorePassFragment_MembersInjector {
    public static void injectViewModelFactory(RestorePassFragment instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

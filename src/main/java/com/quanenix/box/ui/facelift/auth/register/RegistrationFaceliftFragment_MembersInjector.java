/*
 * Assigns the given ViewModelFactory to a RegistrationFaceliftFragment's viewModelFactory field;
 * the class holds no state and the method works on any instance.
 */
package com.quanenix.box.ui.facelift.auth.register;

import com.quanenix.box.di.factory.ViewModelFactory;

@SuppressWarnings("all")
public final class RegistrationFaceliftFragment_MembersInjector {
    public static void injectViewModelFactory(RegistrationFaceliftFragment instance,
                                              ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

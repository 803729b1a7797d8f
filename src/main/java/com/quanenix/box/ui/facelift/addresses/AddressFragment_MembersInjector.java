/*
 * Writes the supplied ViewModelFactory into an AddressFragment's viewModelFactory field, so the
 * fragment can later obtain its view models.
 */
package com.quanenix.box.ui.facelift.addresses;

import com.quanenix.box.di.factory.ViewModelFactory;

@SuppressWarnings("all")
public final class AddressFragment_MembersInjector {
    public static void injectViewModelFactory(AddressFragment instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

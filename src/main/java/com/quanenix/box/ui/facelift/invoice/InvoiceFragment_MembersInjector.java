/*
 * Stores the supplied ViewModelFactory in an InvoiceFragment's viewModelFactory field so the
 * fragment can build its view models.
 */
package com.quanenix.box.ui.facelift.invoice;

import com.quanenix.box.di.factory.ViewModelFactory;

@SuppressWarnings("all")
public final class InvoiceFragment_MembersInjector {
    public static void injectViewModelFactory(InvoiceFragment instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

/*
 * Stores the supplied ViewModelFactory in a DocumentsFragment's viewModelFactory field so the
 * fragment can build its view models.
 */
package com.quanenix.box.ui.facelift.documents;

import com.quanenix.box.di.factory.ViewModelFactory;

@SuppressWarnings("all")
public final class DocumentsFragment_MembersInjector {
    public static void injectViewModelFactory(DocumentsFragment instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

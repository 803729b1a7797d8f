/*
 * Assigns the view model factory straight into the detail fragment's field, which must be
 * reachable from this package.
 */
package com.quanenix.box.ui.facelift.request.detail;

import com.quanenix.box.di.factory.ViewModelFactory;

public final class RequestDetailFragment_MembersInjector {

    public static void injectViewModelFactory(RequestDetailFragment instance,
                                              ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

}

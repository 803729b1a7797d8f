/*
 * Assigns the view model factory directly into the history fragment's field, which must be
 * reachable from this package.
 */
package com.quanenix.box.ui.facelift.request.history;

import com.quanenix.box.di.factory.ViewModelFactory;

public final class RequestHistoryFragment_MembersInjector {

    public static void injectViewModelFactory(RequestHistoryFragment instance,
                                              ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

}

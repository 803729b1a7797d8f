/*
 * Assigns the view model factory directly into the rate fragment's field, which must be visible
 * from this package.
 */
package com.quanenix.box.ui.facelift.request.rate;

import com.quanenix.box.di.factory.ViewModelFactory;

public final class RequestRateFragment_MembersInjector {

    public static void injectViewModelFactory(RequestRateFragment instance,
                                              ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

}

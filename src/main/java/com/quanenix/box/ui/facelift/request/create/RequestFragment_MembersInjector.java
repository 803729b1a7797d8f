package com.quanenix.box.ui.facelift.request.create;

import com.quanenix.box.di.factory.ViewModelFactory;

/**
 * Injects the view model factory by assigning the fragment's field directly, so that field must be
 * visible from this package.
 */
public final class RequestFragment_MembersInjector {

    public static void injectViewModelFactory(RequestFragment instance,
                                              ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

}

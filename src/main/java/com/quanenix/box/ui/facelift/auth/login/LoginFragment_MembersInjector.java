/*
 * Assigns the supplied ViewModelFactory to a LoginFragment's viewModelFactory field so the
 * fragment can create its view models.
 */
package com.quanenix.box.ui.facelift.auth.login;

import com.quanenix.box.di.factory.ViewModelFactory;

@SuppressWarnings("all")
public final class LoginFragment_MembersInjector {
    public static void injectViewModelFactory(LoginFragment instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

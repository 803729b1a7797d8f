/*
 * Creates view models for ViewModelProvider by looking up the requested class in a map of
 * providers that Dagger supplies.
 */
package com.quanenix.box.di.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

class ViewModelFactory @Inject constructor(
    private val viewModels: Map<Class<out ViewModel>,
            @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The key must be exactly the requested class; a class with no entry finds no provider,
        // and the lookup yields null instead of an instance.
        return viewModels[modelClass]?.get() as T
    }

}

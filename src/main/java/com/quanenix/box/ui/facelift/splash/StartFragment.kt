/*
 * Entry screen of the sign-in navigation graph, holding two buttons. Login navigates to
 * loginFragment and register to registrationFragment2. Its view model comes from the injected
 * factory and is scoped to this fragment.
 */
package com.quanenix.box.ui.facelift.splash

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.factory.ViewModelFactory
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.sfera.R
import javax.inject.Inject

/**
 * First screen of the sign-in graph: leads to logging in or to registering.
 */
class StartFragment : BaseFragment<StartViewModel>(R.layout.fragment_start) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override fun injectDependencies(appComponent: AppComponent) {
        // Sets viewModelFactory, which getViewModel reads; until this has run, that lateinit
        // access throws.
        appComponent.injectStartFragment(this)
    }

    /**
     * Scoped to the fragment's own viewModelStore, so the model is cleared together with this
     * fragment, not with its activity.
     */
    override fun getViewModel(): StartViewModel =
        ViewModelProvider(viewModelStore, viewModelFactory).get(StartViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Navigation is by destination id; an id that is absent from the current graph makes
        // navigate throw.
        requireView().findViewById<MaterialButton>(ViewIds.btnLogin).setOnClickListener {
            findNavController().navigate(R.id.loginFragment)
        }
        requireView().findViewById<MaterialButton>(ViewIds.btnRegister).setOnClickListener {
            findNavController().navigate(R.id.registrationFragment2)
        }
    }
}

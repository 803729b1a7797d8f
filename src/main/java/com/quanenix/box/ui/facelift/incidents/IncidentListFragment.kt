/*
 * Lists all incidents. It observes IncidentListViewModel and puts each emitted list into a
 * RecyclerView. A tap on a row navigates to IncidentDetailFragment with that item as its argument.
 * The view model comes from the injected ViewModelFactory, so injectDependencies must have filled
 * viewModelFactory before getViewModel runs.
 */
package com.quanenix.box.ui.facelift.incidents

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.factory.ViewModelFactory
import com.quanenix.box.pojo.IncidentItem
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.sfera.R
import javax.inject.Inject

class IncidentListFragment : BaseFragment<IncidentListViewModel>(R.layout.fragment_accidents_list) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override fun injectDependencies(appComponent: AppComponent) {
        appComponent.injectIncidentListFragment(this)
    }

    /**
     * ViewModelProvider keeps one instance per viewModelStore, so repeated calls return the same
     * view model.
     */
    override fun getViewModel(): IncidentListViewModel = ViewModelProvider(viewModelStore, viewModelFactory)
        .get(IncidentListViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(ViewIds.incidentToolbar).setNavigationOnClickListener { navigateBack(it) }
        // The observer is tied to the view lifecycle, so it is removed when the view is destroyed
        // and added again when the view is recreated.
        getViewModel().getIncidents().observe(viewLifecycleOwner, ::onItemsChanged)
    }

    private fun navigateBack(view: View) {
        findNavController().popBackStack()
    }

    private fun onItemsChanged(items: List<IncidentItem>) {
        showItems(items)
    }

    private fun showItems(items: List<IncidentItem>) {
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.incidentList)
        // Each emitted list gets a new adapter. Its click callback passes the tapped item to the
        // detail screen through createArguments.
        val adapter = IncidentListAdapter { findNavController().navigate(R.id.incidentDetailFragment, IncidentDetailFragment.createArguments(it)) }
        adapter.submitList(items)
        recyclerView.adapter = adapter
    }
}

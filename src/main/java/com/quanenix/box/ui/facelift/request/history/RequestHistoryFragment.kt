/*
 * Shows the request history list, driven by RequestHistoryViewModel from the injected factory and
 * by an activity-scoped SharedAddressViewModel. The loading state switches between a progress bar
 * and the list, each new list goes to the adapter, and a true clearEvent triggers a refetch. Row
 * taps open the rating screen with the whole item, or the detail screen with only its id.
 */
package com.quanenix.box.ui.facelift.request.history

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.factory.ViewModelFactory
import com.quanenix.box.pojo.HistoryPojoItem
import com.quanenix.box.ui.facelift.auth.register.SharedAddressViewModel
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.sfera.R
import javax.inject.Inject

class RequestHistoryFragment : BaseFragment<RequestHistoryViewModel>(R.layout.fragment_request_history) {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Built with the fragment rather than with its view, so it outlives view recreation, and
     * onViewCreated reattaches it to each new RecyclerView.
     */
    private val adapter = RequestHistoryAdapter(::onClick, ::onRating)
    private lateinit var sharedViewModel: SharedAddressViewModel

    /**
     * viewModelFactory is lateinit, so this throws until injectDependencies has run. Repeat calls
     * return the same cached instance for this store.
     */
    override fun getViewModel(): RequestHistoryViewModel =
        ViewModelProvider(viewModelStore, viewModelFactory).get(RequestHistoryViewModel::class.java)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedAddressViewModel::class.java)
    }

    override fun injectDependencies(appComponent: AppComponent) {
        appComponent.injectRequestHistoryFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(ViewIds.requestHistoryToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        val viewModel = getViewModel()

        // Bound to viewLifecycleOwner, so the observers are dropped in onDestroyView and the
        // latest value is redelivered to a newly created view.
        viewModel.historyLoading.observe(viewLifecycleOwner, ::showLoading)
        viewModel.historyItems.observe(viewLifecycleOwner, ::submitItems)
        // Reload the history when the shared view model signals it
        sharedViewModel.clearEvent.observe(viewLifecycleOwner, { clearEvent ->
            if (clearEvent) viewModel.requestHistory()
        })
        requireView().findViewById<RecyclerView>(ViewIds.requestHistoryList).adapter = adapter
    }

    private fun showLoading(loading: Boolean) {
        requireView().findViewById<ProgressBar>(ViewIds.progress).visibility = if (loading) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(ViewIds.requestHistoryList).visibility = if (loading) View.GONE else View.VISIBLE
    }

    private fun submitItems(items: List<HistoryPojoItem>) {
        adapter.submitList(items)
    }

    private fun onRating(item: HistoryPojoItem) {
        // bundleOf throws for values it cannot store, so HistoryPojoItem must be Parcelable or
        // Serializable for this navigation to work.
        findNavController().navigate(R.id.requestRateFragment, bundleOf("REQUEST_HISTORY_ITEM_KEY" to item))
    }

    private fun onClick(item: HistoryPojoItem) {
        findNavController().navigate(R.id.requestDetailFragment, bundleOf("REQUEST_ITEM_KEY" to item.id))
    }
}

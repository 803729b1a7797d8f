/*
 * Shows the documents for one of the user's addresses. A selection control lists the addresses,
 * and picking one asks the view model to reload; the result is pushed into the list adapter. The
 * adapter is created with the fragment, attached to each new view and detached when that view goes
 * away. Tapping a downloadable row passes its URL to a file download helper tied to the hosting
 * activity.
 */
package com.quanenix.box.ui.facelift.documents

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.factory.ViewModelFactory
import com.quanenix.box.pojo.Downloadable
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.ui.facelift.request.RequestFileUtil
import com.quanenix.box.ui.facelift.view.selection.SelectionListener
import com.quanenix.box.ui.facelift.view.selection.SelectionView
import com.quanenix.sfera.R
import javax.inject.Inject

class DocumentsFragment : BaseFragment<DocumentsViewModel>(R.layout.fragment_documents) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Built once per fragment, so it survives view recreation and keeps its current list between
     * views.
     */
    private val adapter = DocumentsAdapter(::startDownload)

    override fun getViewModel(): DocumentsViewModel =
        ViewModelProvider(this, viewModelFactory)
            .get(DocumentsViewModel::class.java)

    override fun injectDependencies(appComponent: AppComponent) {
        appComponent.injectDocumentsFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(getViewModel()) {
            // Observed on the view lifecycle, so observers are removed with the view and are not
            // doubled when it is recreated. Values arrive only once that lifecycle starts, after
            // the listener and adapter below are set.
            getAddresses().observe(viewLifecycleOwner, Observer(::setAddressItems))

            getDocuments().observe(viewLifecycleOwner, Observer(::showDocuments))
        }

        requireView().findViewById<SelectionView>(ViewIds.addresses).setListener(object : SelectionListener {
            override fun onItemSelected(index: Int) = getViewModel().selectAddress(index)
        })

        requireView().findViewById<RecyclerView>(ViewIds.documentsList).adapter = adapter
        requireView().findViewById<Toolbar>(ViewIds.documentsToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }
    }

    private fun setAddressItems(items: List<String>) {
        requireView().findViewById<SelectionView>(ViewIds.addresses).setItems(items.toTypedArray())
        // Each new address list resets the selection to the first entry, matching the address the
        // view model loads first.
        requireView().findViewById<SelectionView>(ViewIds.addresses).selectItem(0)
    }

    private fun showDocuments(docs: List<Downloadable>) {
        adapter.submitList(docs)
    }

    private fun startDownload(url: String) {
        RequestFileUtil.downloadFile(
            requireActivity(),
            url
        )
    }

    override fun onDestroyView() {
        // Detaches the adapter, which outlives the view, so it does not keep the old list alive.
        requireView().findViewById<RecyclerView>(ViewIds.documentsList).adapter = null
        super.onDestroyView()
    }
}

/*
 * Shows the phone book in a RecyclerView fed by the view model's list LiveData, while its loading
 * flag shows or hides a progress bar. Tapping an entry opens a confirmation dialog, and confirming
 * navigates up and opens the dialer with that number. viewModelFactory is lateinit, so injection
 * must run before getViewModel or the access throws. The adapter lives as long as the fragment, so
 * it is attached in onViewCreated and detached in onDestroyView.
 */
package com.quanenix.box.ui.facelift.phonebook

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.factory.ViewModelFactory
import com.quanenix.box.pojo.PhoneBook
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.sfera.R
import javax.inject.Inject

class PhoneBookFragment : BaseFragment<PhoneBookViewModel>(R.layout.fragment_catalog) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Each item click passes the entry's phone string straight to showCallDialog.
     */
    private val adapter = PhoneBookAdapter { showCallDialog(it) }

    private fun showCallDialog(phone: String) {
        MaterialDialog(requireContext()).show {
            // The message is the call_to string, one space, then the number.
            message(text = resources.getString(R.string.call_to) + " " + phone)
            positiveButton(res = R.string.ok) { dial(phone) }
            negativeButton(res = R.string.cancel)
        }
    }

    private fun dial(phone: String) {
        // Navigates up first, so this screen is gone by the time the user comes back from the
        // dialer.
        findNavController().navigateUp()
        // ACTION_DIAL only opens the dialer with the number filled in and places no call.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)))
    }

    private fun showProgress(show: Boolean) {
        requireView().findViewById<ProgressBar>(ViewIds.progress).visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun submitItems(list: List<PhoneBook>) {
        adapter.setPhoneBooks(list)
    }

    /**
     * While the store lives, the provider returns the same instance on each call, so onViewCreated
     * can call this again without starting a second load.
     */
    override fun getViewModel(): PhoneBookViewModel =
        ViewModelProvider(viewModelStore, viewModelFactory).get(PhoneBookViewModel::class.java)

    override fun injectDependencies(appComponent: AppComponent) {
        appComponent.injectPhoneBookFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(ViewIds.phoneList).adapter = adapter
        with(getViewModel()) {
            // Tying the observers to viewLifecycleOwner drops them when the view is destroyed, and
            // a new view gets the latest values again.
            phoneBooks.observe(viewLifecycleOwner, Observer(::submitItems))
            loadingState.observe(viewLifecycleOwner, Observer(::showProgress))
        }
        requireView().findViewById<Toolbar>(ViewIds.catalogToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }
    }

    override fun onDestroyView() {
        // Detaches the adapter, which outlives the view, so it does not keep the old list alive.
        requireView().findViewById<RecyclerView>(ViewIds.phoneList).adapter = null
        // The detach above runs before super, while requireView still returns the view.
        super.onDestroyView()
    }
}

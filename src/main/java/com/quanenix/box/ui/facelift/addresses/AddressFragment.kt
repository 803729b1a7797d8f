/*
 * Runs a cascading address picker: city, street, house and flat selectors are filled from the view
 * model's lists, plus an account-number field and a save button. Each pick is passed to the view
 * model, which loads the next level; when a level's list arrives, its selector is refilled and
 * every lower selector is hidden. Save asks the view model to validate, and a resulting address is
 * posted to the activity-scoped SharedAddressViewModel before the fragment navigates back. The
 * shared model is set in onAttach, before onViewCreated registers the observers that can deliver a
 * result.
 */
package com.quanenix.box.ui.facelift.addresses

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.factory.ViewModelFactory
import com.quanenix.box.facelift.extensions.afterTextChangedListener
import com.quanenix.box.models.UserAddress
import com.quanenix.box.pojo.AddressItem
import com.quanenix.box.pojo.Flat
import com.quanenix.box.ui.facelift.auth.register.SharedAddressViewModel
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.ui.facelift.view.selection.SelectionListener
import com.quanenix.box.ui.facelift.view.selection.SelectionView
import com.quanenix.sfera.R
import javax.inject.Inject

class AddressFragment : BaseFragment<AddressViewModel>(R.layout.activity_address) {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Obtained from the activity rather than this fragment, so the posted address stays reachable
     * after navigateUp removes this fragment.
     */
    private lateinit var sharedModel: SharedAddressViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        sharedModel = ViewModelProvider(requireActivity()).get(
            SharedAddressViewModel::class.java
        )
    }

    /**
     * Called many times; ViewModelProvider caches by class in this fragment's store, so every call
     * returns the same instance. viewModelFactory must already be injected through
     * injectDependencies.
     */
    override fun getViewModel(): AddressViewModel =
        ViewModelProvider(viewModelStore, viewModelFactory).get(
            AddressViewModel::class.java
        )

    override fun injectDependencies(appComponent: AppComponent) {
        appComponent.injectAddressFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(ViewIds.addressToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // LiveData hands its latest value to a new observer, so a recreated view gets its lists
        // refilled without new requests.
        getViewModel().cities.observe(viewLifecycleOwner) { setCityItems(it)  }
        getViewModel().streets.observe(viewLifecycleOwner) { setStreetItems(it) }
        getViewModel().houses.observe(viewLifecycleOwner) { setHouseItems(it) }
        getViewModel().flats.observe(viewLifecycleOwner) { setFlatItems(it) }
        // Becomes true only once a flat is picked, so the account field and the save button appear
        // and enable together.
        getViewModel().saveEnabled.observe(viewLifecycleOwner) {
            requireView().findViewById<TextInputLayout>(ViewIds.scLayout).visibility =
                if (it) View.VISIBLE else View.GONE
            requireView().findViewById<MaterialButton>(ViewIds.btnSave).isEnabled = it
        }
        // Emits only when submitAddress passes its account-number check.
        getViewModel().addressResult.observe(viewLifecycleOwner) { returnAddress(it) }

        // Each edit overwrites the stored account number; it is only checked when save is pressed.
        requireView().findViewById<TextInputEditText>(ViewIds.scInput).afterTextChangedListener {
            getViewModel().setScNumber(it)
        }

        requireView().findViewById<MaterialButton>(ViewIds.btnSave).setOnClickListener {
            getViewModel().submitAddress()
        }
    }

    /**
     * An empty list hides the selector, and the view model clears lower levels this way. The
     * listener captures this exact list, so positions map onto the entries shown. A new house list
     * hides the flat selector because shown flats belong to the old house.
     */
    private fun setHouseItems(items: List<AddressItem>) {
        val spinner = requireView().findViewById<SelectionView>(ViewIds.homeSelect).also {
            it.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        }
        spinner.setItems(items.map { it.name }.toTypedArray())
        spinner.setListener(object : SelectionListener {
            override fun onItemSelected(position: Int) {
                // Position indexes the same list whose names were set above, so items[position].id
                // is the id of the picked entry.
                getViewModel().setHouseId(items[position].id)
            }
        })
        requireView().findViewById<SelectionView>(ViewIds.flatSelect).visibility = View.GONE
    }

    /**
     * A new street list makes any shown houses and flats stale, so both lower selectors are hidden
     * at the end.
     */
    private fun setStreetItems(items: List<AddressItem>) {
        val spinner = requireView().findViewById<SelectionView>(ViewIds.streetSelect).also {
            it.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        }
        spinner.setItems(items.map { it.name }.toTypedArray())
        spinner.setListener(object : SelectionListener {
            override fun onItemSelected(position: Int) {
                getViewModel().setStreetId(items[position].id)
            }
        })
        requireView().findViewById<SelectionView>(ViewIds.homeSelect).visibility = View.GONE
        requireView().findViewById<SelectionView>(ViewIds.flatSelect).visibility = View.GONE
    }

    /**
     * The flat string serves as both label and value; the view model has already removed duplicate
     * flat numbers, so each label is unique.
     */
    private fun setFlatItems(items: List<Flat>) {
        val spinner = requireView().findViewById<SelectionView>(ViewIds.flatSelect).also {
            it.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        }
        spinner.setItems(items.map { it.flat }.toTypedArray())
        spinner.setListener(object : SelectionListener {
            override fun onItemSelected(position: Int) {
                getViewModel().setFlatNumber(items[position].flat)
            }
        })
    }

    /**
     * Unlike the lower levels, the city selector stays visible even for an empty list. A new city
     * list hides all three lower selectors.
     */
    private fun setCityItems(items: List<AddressItem>) {
        val spinner = requireView().findViewById<SelectionView>(ViewIds.citySelect)
        spinner.setItems(items.map { it.name }.toTypedArray())
        spinner.setListener(object : SelectionListener {
            override fun onItemSelected(position: Int) {
                getViewModel().setCityId(items[position].id)
            }
        })
        requireView().findViewById<SelectionView>(ViewIds.streetSelect).visibility = View.GONE
        requireView().findViewById<SelectionView>(ViewIds.homeSelect).visibility = View.GONE
        requireView().findViewById<SelectionView>(ViewIds.flatSelect).visibility = View.GONE
    }

    /**
     * The address is posted before navigating up, so it is already in the shared model when this
     * screen leaves.
     */
    private fun returnAddress(address: UserAddress) {
        sharedModel.postAddress(address)
        findNavController().navigateUp()
    }
}

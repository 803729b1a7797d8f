/*
 * Runs the registration screen: it wires the text inputs, the offer checkbox and the register
 * button to RegistrationViewModel, renders the model's address list and button state, and opens
 * the main activity in a fresh task when the model signals success. Addresses arrive through the
 * activity-scoped SharedAddressViewModel, are appended to the registration model, and the shared
 * value is then reset. Deletions flow from the adapter callback back into the model, whose updated
 * list is submitted to the adapter.
 */
package com.quanenix.box.ui.facelift.auth.register

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.factory.ViewModelFactory
import com.quanenix.box.facelift.extensions.afterTextChangedListener
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.sfera.R
import javax.inject.Inject
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

class RegistrationFaceliftFragment : BaseFragment<RegistrationViewModel>(R.layout.facelift_fragment_registration) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Scoped to the activity, so every fragment in it that asks ViewModelProvider for this class
     * receives the same instance.
     */
    private lateinit var sharedModel: SharedAddressViewModel
    /**
     * Created with the fragment rather than with its view, so the same adapter is reattached to
     * each new list view in onViewCreated.
     */
    private val addressAdapter = AddressAdapter { removeAddress(it) }

    override fun injectDependencies(appComponent: AppComponent) {
        appComponent.injectRegistrationFragment(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Obtained in onAttach so it is ready before onViewCreated registers the observer on its
        // address data.
        sharedModel = ViewModelProvider(requireActivity()).get(SharedAddressViewModel::class.java)
    }

    /**
     * ViewModelProvider stores the instance per fragment, so each call returns the same
     * RegistrationViewModel and the injected factory only builds it when none is stored yet.
     */
    override fun getViewModel(): RegistrationViewModel =
        ViewModelProvider(this, viewModelFactory).get(RegistrationViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(ViewIds.registerToolbar)
            .setNavigationOnClickListener { findNavController().navigateUp() }

        with(getViewModel()) {
            // The register button keeps the state set in its layout until the offer checkbox is
            // first toggled, since only that listener sets this value.
            buttonEnabledLiveData.observe(viewLifecycleOwner) {
                requireView().findViewById<MaterialButton>(ViewIds.btnRegister).isEnabled = it
            }
            addressesLiveData.observe(viewLifecycleOwner) { addressAdapter.submitList(it) }
            navigateToMainLiveData.observe(viewLifecycleOwner) { navigateToMain() }
            // LiveData redelivers its last value to each new observer. Coming back to this view
            // could therefore add the same address again, so the shared data is reset after use.
            sharedModel.addressLiveData.observe(viewLifecycleOwner) {
                addAddress(it)
                sharedModel.resetAddressLiveData()
            }
            requireView().findViewById<TextInputEditText>(ViewIds.nameInput)
                .afterTextChangedListener { name = it }
            requireView().findViewById<TextInputEditText>(ViewIds.emailInput)
                .afterTextChangedListener { email = it }
            requireView().findViewById<TextInputEditText>(ViewIds.phoneInput).afterTextChangedListener {
                // Drops brackets, dashes, spaces and plus signs, then the mask's country code 7.
                // Example: "+7 (912) 345-67-89" becomes "9123456789".
                phone = it.replace("[()\\- +]".toRegex(), "").drop(1)
            }
            requireView().findViewById<TextInputEditText>(ViewIds.passInput)
                .afterTextChangedListener { password = it }
            requireView().findViewById<AppCompatCheckBox>(ViewIds.offerCheckBox)
                .setOnCheckedChangeListener { _, isChecked ->
                    setButtonEnabled(isChecked)
                }
            requireView().findViewById<MaterialButton>(ViewIds.btnRegister).setOnClickListener {
                validateAndRegister()
            }
        }
        requireView().findViewById<AppCompatTextView>(ViewIds.offerText).movementMethod =
            LinkMovementMethod.getInstance()
        // Formats the phone field with a Russian phone-number mask; being terminated, it stops
        // input at the mask's last slot, and the phone listener above relies on this format when
        // stripping it.
        MaskFormatWatcher(MaskImpl.createTerminated(ru.tinkoff.decoro.slots.PredefinedSlots.RUS_PHONE_NUMBER))
            .installOn(requireView().findViewById<TextInputEditText>(ViewIds.phoneInput))

        requireView().findViewById<MaterialButton>(ViewIds.addAddressButton).setOnClickListener {
            findNavController().navigate(R.id.addressFragmnet)
        }
        requireView().findViewById<RecyclerView>(ViewIds.addressList).adapter = addressAdapter
    }

    private fun navigateToMain() {
        val navIntent = Intent(requireContext(), MainActivity::class.java)
        // NEW_TASK with CLEAR_TASK removes the existing activities, so Back from the main screen
        // cannot return to registration.
        navIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(navIntent)
    }

    private fun removeAddress(index: Int) {
        // Only forwards the index; the adapter redraws all rows after this returns.
        getViewModel().removeAddress(index)
    }
}

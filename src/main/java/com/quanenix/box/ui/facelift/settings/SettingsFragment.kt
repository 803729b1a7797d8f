/*
 * Shows and edits the stored user profile. Form fields and the address list are filled from
 * SettingsViewModel's LiveData, and each text edit or address change goes back to that model,
 * which decides whether saving is enabled. New addresses come from another screen through
 * SharedAddressViewModel, which is obtained in onAttach so it exists before onViewCreated observes
 * it.
 */
package com.quanenix.box.ui.facelift.settings

import android.content.Context
import android.os.Bundle
import android.view.View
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
import com.quanenix.box.models.User
import com.quanenix.box.ui.facelift.auth.register.AddressAdapter
import com.quanenix.box.ui.facelift.auth.register.SharedAddressViewModel
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.sfera.R
import javax.inject.Inject
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

class SettingsFragment : BaseFragment<SettingsViewModel>(R.layout.settings_fragment) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private lateinit var sharedModel: SharedAddressViewModel
    /**
     * Created with the fragment rather than with the view, so the same adapter is reattached
     * whenever the view is recreated. Its callback passes the tapped row's position on to
     * removeAddress.
     */
    private val addressAdapter = AddressAdapter { position -> removeAddress(position) }

    override fun getViewModel(): SettingsViewModel =
        ViewModelProvider(viewModelStore, viewModelFactory)[SettingsViewModel::class.java]

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to the activity, not this fragment, so any fragment of the same activity that
        // requests it gets this same instance and can hand an address back across navigation.
        sharedModel = ViewModelProvider(requireActivity())[SharedAddressViewModel::class.java]
    }

    override fun injectDependencies(appComponent: AppComponent) =
        appComponent.injectSettingsFragment(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(ViewIds.settingsToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        requireView().findViewById<TextInputEditText>(ViewIds.passInput).visibility = View.GONE

        requireView().findViewById<MaterialButton>(ViewIds.addAddressButton).setOnClickListener {
            findNavController().navigate(R.id.addressFragmnet2)
        }

        requireView().findViewById<RecyclerView>(ViewIds.addressList).adapter = addressAdapter

        val phoneInput = requireView().findViewById<TextInputEditText>(ViewIds.phoneInput)
        MaskFormatWatcher(ru.tinkoff.decoro.MaskImpl.createTerminated(ru.tinkoff.decoro.slots.PredefinedSlots.RUS_PHONE_NUMBER)).installOn(phoneInput)

        // ViewModelProvider returns the same instance for this fragment's viewModelStore on every
        // call, so later getViewModel calls reach this same model.
        val model = getViewModel()
        model.getUser().observe(viewLifecycleOwner) { fillForm(it) }
        model.getAddresses().observe(viewLifecycleOwner) { addressAdapter.submitList(it) }

        // LiveData delivers its latest value again to each new observer, for example when this
        // view is recreated on returning from the address screen. The shared value is reset right
        // after it is added so the same address is not added twice.
        sharedModel.addressLiveData.observe(viewLifecycleOwner) {
            model.addAddress(it)
            sharedModel.resetAddressLiveData()
        }

        val saveButton = requireView().findViewById<MaterialButton>(ViewIds.btnSaveSettings)

        // saveEnabled holds no value until the first setter runs, so until then the button keeps
        // whatever state the layout gives it.
        model.getSaveEnabled().observe(viewLifecycleOwner) {
            saveButton.isEnabled = it
        }

        val nameInput = requireView().findViewById<TextInputEditText>(ViewIds.nameInput)
        nameInput.afterTextChangedListener {
            model.setName(it)
        }

        val emailInput = requireView().findViewById<TextInputEditText>(ViewIds.emailInput)
        emailInput.afterTextChangedListener {
            model.setEmail(it)
        }

        val phone = requireView().findViewById<TextInputEditText>(ViewIds.phoneInput)
        phone.afterTextChangedListener {
            // Strip the mask characters before handing the number to the model
            val normalizePhone = it.replace("[()\\- +]".toRegex(), "")
            // drop(1) removes the first digit left after stripping, so a full masked number with
            // 11 digits reaches the model as the 10 digits that isPhoneValid requires.
            model.setPhone(normalizePhone.drop(1))
        }

        saveButton.setOnClickListener {
            model.uploadProfile()
        }
    }

    private fun fillForm(user: User) {
        val nameInput = requireView().findViewById<TextInputEditText>(ViewIds.nameInput)
        nameInput.setText(user.name)

        val phoneInput = requireView().findViewById<TextInputEditText>(ViewIds.phoneInput)
        phoneInput.setText(user.phone)

        val passInput = requireView().findViewById<TextInputEditText>(ViewIds.passInput)
        passInput.setText(user.password)

        val emailInput = requireView().findViewById<TextInputEditText>(ViewIds.emailInput)
        emailInput.setText(user.email)
    }


    /**
     * getViewModel returns the same instance from this fragment's store, so the removal reaches
     * the model whose address list the adapter shows.
     */
    private fun removeAddress(position: Int) {
        getViewModel().removeAddress(position)
    }
}

/*
 * Drives the password-reset screen. Each edit in the three text fields is pushed into
 * RestorePasswordViewModel. Two LiveData streams come back: one enables the restore button and one
 * opens a success dialog. Cancel and the dialog's OK button clear the stored restore data through
 * the view model and then navigate up. The toolbar's back arrow navigates up without clearing it.
 * viewModelFactory is lateinit, so injectDependencies must fill it before getViewModel runs, or
 * Kotlin throws UninitializedPropertyAccessException.
 */
package com.quanenix.box.ui.facelift.auth.restore

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.afollestad.materialdialogs.MaterialDialog
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.factory.ViewModelFactory
import com.quanenix.box.facelift.extensions.afterTextChangedListener
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.sfera.R
import javax.inject.Inject

class RestorePassFragment : BaseFragment<RestorePasswordViewModel>(R.layout.activity_restore_pass) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * These getters look up the view again on every access through requireView. They work only
     * while the fragment has a view and throw IllegalStateException outside that window.
     */
    private val codeInput: EditText get() = requireView().findViewById(ViewIds.codeInput)
    private val passInput: EditText get() = requireView().findViewById(ViewIds.passInput)
    private val passInputAgain: EditText get() = requireView().findViewById(ViewIds.passInputAgain)
    private val btnRestorePass: View get() = requireView().findViewById(ViewIds.btnRestorePass)
    private val btnCancelRestore: View get() = requireView().findViewById(ViewIds.btnCancelRestore)
    private val restoreToolbar: Toolbar get() = requireView().findViewById(ViewIds.restoreToolbar)

    override fun injectDependencies(appComponent: AppComponent) {
        appComponent.injectRestorePassFragment(this)
    }

    /**
     * ViewModelProvider over this fragment's own viewModelStore returns the same instance on
     * repeated calls. So the call in clearAndNavigateBack acts on the view model wired up in
     * onViewCreated.
     */
    override fun getViewModel(): RestorePasswordViewModel =
        ViewModelProvider(viewModelStore, viewModelFactory).get(RestorePasswordViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = getViewModel()
        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, so
        // they never touch stale views.
        viewModel.getButtonEnabled().observe(viewLifecycleOwner) { setRestoreButtonEnabled(it) }
        viewModel.getRestoreSuccess().observe(viewLifecycleOwner) { showSuccessDialog(it) }

        // toLongOrNull turns empty or non-numeric text into null. For example, "12a" gives null,
        // which keeps the button disabled, and "0042" gives 42.
        codeInput.afterTextChangedListener { viewModel.setForgotCode(it.toLongOrNull()) }
        passInput.afterTextChangedListener { viewModel.setPassword(it) }
        passInputAgain.afterTextChangedListener { viewModel.setPasswordRepeat(it) }

        btnRestorePass.setOnClickListener { viewModel.restorePassword() }
        // Unlike cancel, this path leaves the stored restore code in place.
        restoreToolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        btnCancelRestore.setOnClickListener { clearAndNavigateBack() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showSuccessDialog(success: Boolean) {
        // A false value is ignored, so no dialog appears.
        if (success) {
            MaterialDialog(requireContext()).apply {
                message(R.string.password_reset_success)
                positiveButton(R.string.ok) { clearAndNavigateBack() }
                // A tap outside cannot dismiss the dialog, so leaving goes through OK and
                // clearAndNavigateBack.
                cancelOnTouchOutside(false)
            }.show()
        }
    }

    private fun setRestoreButtonEnabled(enabled: Boolean) {
        btnRestorePass.isEnabled = enabled
    }

    private fun clearAndNavigateBack() {
        // The stored data is cleared before navigating, while the view model is still reachable.
        getViewModel().clearProfile()
        findNavController().navigateUp()
    }
}

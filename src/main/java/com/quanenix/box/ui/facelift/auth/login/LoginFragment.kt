/*
 * Runs the login screen by wiring its inputs and buttons to LoginViewModel and reacting to that
 * view model's LiveData. Each text change pushes the login or password into the view model, which
 * decides whether the login button is enabled. Tapping login, or Done on the password keyboard,
 * starts the request. A posted role opens the next activity in a fresh task, and a posted restored
 * login navigates to the password restore screen. viewModelFactory must be injected before
 * getViewModel is called, because the lateinit factory is read there.
 */
package com.quanenix.box.ui.facelift.auth.login

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.factory.ViewModelFactory
import com.quanenix.box.facelift.extensions.afterTextChangedListener
import com.quanenix.box.ui.disp.DispActivity
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.util.KeyboardUtils
import com.quanenix.sfera.R
import javax.inject.Inject

class LoginFragment : BaseFragment<LoginViewModel>(R.layout.facelift_activity_login) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override fun injectDependencies(appComponent: AppComponent) {
        appComponent.injectLoginFragment(this)
    }

    /**
     * ViewModelProvider keeps one instance per viewModelStore, so each call returns the same
     * LoginViewModel while the fragment's store lives.
     */
    override fun getViewModel(): LoginViewModel =
        ViewModelProvider(viewModelStore, viewModelFactory).get(LoginViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(ViewIds.loginToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        val forgotPassButton = requireView().findViewById<TextView>(ViewIds.btnForgotPass)
        // The underline covers the whole string, from index 0 to its length.
        SpannableString(getString(R.string.forgot_password_question)).let {
            it.setSpan(UnderlineSpan(), 0, it.length, 0)
            forgotPassButton.text = it
        }

        with(getViewModel()) {
            // Observers are bound to viewLifecycleOwner, so they are dropped when the view is
            // destroyed and added again when it is recreated.
            getLoginEnabled().observe(viewLifecycleOwner) {
                requireView().findViewById<Button>(ViewIds.btnLogin).isEnabled = it
            }
            getUserRole().observe(viewLifecycleOwner) {
                openNextScreen(it)
            }
            getRestoredLogin().observe(viewLifecycleOwner) {
                openRestorePassword(it)
            }

            // Every edit sends the whole current text, and the view model trims the login itself.
            requireView().findViewById<TextInputEditText>(ViewIds.loginInput)
                .afterTextChangedListener { setLogin(it) }
            requireView().findViewById<TextInputEditText>(ViewIds.passInput)
                .afterTextChangedListener { setPassword(it) }

            requireView().findViewById<MaterialButton>(ViewIds.btnLogin).setOnClickListener { this.login() }
            requireView().findViewById<TextView>(ViewIds.btnForgotPass)
                .setOnClickListener { restorePassword() }
            // Only the Done action is handled here; returning false for any other action leaves it
            // to the default handling.
            requireView().findViewById<TextInputEditText>(ViewIds.passInput)
                .setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // The keyboard is hidden before the request starts.
                        KeyboardUtils.hideKeyboard(requireActivity())
                        getViewModel().login()
                        return@setOnEditorActionListener true
                    }
                    false
                }

        }
    }

    private fun openRestorePassword(it: String) {
        requireView().findViewById<FrameLayout>(ViewIds.container).visibility = View.VISIBLE
        // The login travels under "LOGIN_KEY", so the restore destination must read that same key.
        findNavController().navigate(R.id.restorePassFragment, bundleOf("LOGIN_KEY" to it))
    }

    // Regular users go to the main screen, everyone else to the dispatcher screen
    private fun openNextScreen(role: String?) {
        // The role comparison works with null, so a null role also opens DispActivity. CLEAR_TASK
        // with NEW_TASK removes the existing task, including this screen, so Back cannot return to
        // login.
        startActivity(
            Intent(requireActivity(), if ("appUser" == role)
                MainActivity::class.java else DispActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}

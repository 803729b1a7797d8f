/*
 * Gives each screen a shared setup: when it attaches, it takes dependencies from the global app
 * component, then listens to its view model's loading and error streams. Loading becomes a
 * progress dialog that the user cannot dismiss, and errors become an alert dialog. A subclass
 * supplies the view model and the injection, and setupUi runs once the view exists.
 */
package com.quanenix.box.ui.facelift.base

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.quanenix.box.GlobalState
import com.quanenix.box.di.AppComponent
import com.quanenix.box.facelift.extensions.updateStatusBarColor
import com.quanenix.box.ui.facelift.view.AlertDialogFragment
import com.quanenix.sfera.R

abstract class BaseFragment<out T: BaseViewModel>(@LayoutRes layoutId: Int): Fragment(layoutId), LoadingView {

    /**
     * The dialog is built lazily, on the first showLoading, so requireContext is only called while
     * the fragment is attached. Because cancelable(false) is set, only hideLoading closes it.
     */
    private val progressDialog: MaterialDialog by lazy {
        MaterialDialog(requireContext()).apply {
            cancelable(false)
            customView(R.layout.progress_dialog)
        }
    }

    abstract fun getViewModel(): T
    abstract fun injectDependencies(appComponent: AppComponent)
    open fun setupUi() {}
    @ColorInt protected open fun getStatusBarColor(): Int? = Color.WHITE

    override fun onAttach(context: Context) {
        val appComponent = GlobalState.getInstance().appComponent
        // Injection runs before getViewModel, so a subclass may return a field that injection
        // fills.
        injectDependencies(appComponent)
        with(getViewModel()) {
            // Observers are tied to the fragment's lifecycle, so each attach registers them once.
            loading.observe(this@BaseFragment) { handleLoading(it) }
            errors.observe(this@BaseFragment) { handleError(it) }
        }
        // The status bar takes the subclass's colour on every attach, and this happens before
        // super.onAttach.
        activity?.updateStatusBarColor(getStatusBarColor())
        super.onAttach(context)
    }

    private fun handleLoading(loading: Boolean) {
        if (loading) showLoading() else hideLoading()
    }

    private fun handleError(error: ErrorMessage) {
        showError(error)
    }

    override fun showLoading() {
        // The isShowing guard makes repeated emissions idempotent: two true values in a row still
        // show only one dialog.
        if (!progressDialog.isShowing) {
            progressDialog.show()
        }
    }

    override fun hideLoading() {
        // Likewise, a false value while nothing is showing does nothing.
        if (progressDialog.isShowing) {
            progressDialog.cancel()
        }
    }

    override fun showError(error: ErrorMessage) {
        showMessage(error) { }
    }

    /**
     * The dialog is shown through parentFragmentManager. onButtonDone is handed to
     * AlertDialogFragment, and title and buttonText default to null.
     */
    fun showMessage(
        error: ErrorMessage,
        title: String? = null,
        buttonText: String? = null,
        onButtonDone: () -> Unit
    ) {
        // Literal text wins over a resource id. For example, ErrorMessage(null, "Timeout") shows
        // "Timeout", while ErrorMessage(R.string.error_network, null) shows that string resource.
        val message = error.message ?: getString(error.resId ?: 0)
        AlertDialogFragment.newInstance(
            message,
            title,
            buttonText,
            onButtonDone
        ).show(parentFragmentManager, "TAG")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupUi comes after super.onViewCreated, so the view hierarchy already exists.
        setupUi()
    }
}

/*
 * Implemented by BaseFragment and by callbackWrapper's adapter.
 */
package com.quanenix.box.ui.facelift.base

interface LoadingView {
    fun showLoading()
    fun hideLoading()
    fun showError(error: ErrorMessage)
}

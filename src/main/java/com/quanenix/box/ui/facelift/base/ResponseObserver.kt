/*
 * The loading dialog shows on subscribe only if requested, and it hides on success and on error
 * alike. Responses flagged as failed, and thrown errors, both become an ErrorMessage.
 */
package com.quanenix.box.ui.facelift.base

import com.quanenix.box.pojo.BaseResponse
import com.quanenix.sfera.R
import io.reactivex.observers.DisposableSingleObserver
import java.lang.ref.WeakReference

/**
 * Turns a single response into loading, success and error callbacks on a LoadingView.
 */
abstract class ResponseObserver<T: BaseResponse>(
    private val loadingView: LoadingView,
    private val loadingOnStart: Boolean,
    private val reportErrors: Boolean = true
) : DisposableSingleObserver<T>() {

    /**
     * Errors go out through this reference, while loading calls use loadingView directly.
     */
    private val loadingViewRef = WeakReference(loadingView)

    override fun onSuccess(t: T) {
        loadingView.hideLoading()
        // Only an explicit false marks a failed response; null counts as success
        if (t.isSuccess != false) {
            handleResponse(t)
        } else {
            // For example, isSuccess false with message "Declined" gives ErrorMessage(null,
            // "Declined"). With a null message, it gives error_unavailable.
            val error =
                t.message?.let { ErrorMessage(null, it) }
                    ?: ErrorMessage(R.string.error_unavailable, null)
            dispatchError(error)
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on subscribe, before the source emits anything.
        if (loadingOnStart) loadingView.showLoading()
    }

    override fun onError(throwable: Throwable) {
        loadingView.hideLoading()
        dispatchError(ErrorMapper.toErrorMessage(throwable))
    }

    private fun dispatchError(error: ErrorMessage) {
        // When reportErrors is false, the error is dropped silently, but the loading dialog has
        // already been hidden.
        if (reportErrors) {
            loadingViewRef.get()?.showError(error)
        }
    }

    protected abstract fun handleResponse(response: T)

}

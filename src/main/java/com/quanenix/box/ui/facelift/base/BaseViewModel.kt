/*
 * Shared base for view models: it holds a loading flag and error events, which BaseFragment
 * observes, plus subscriptions that are disposed when the view model is cleared. callbackWrapper
 * builds a ResponseObserver whose loading and error calls feed these streams.
 */
package com.quanenix.box.ui.facelift.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quanenix.box.pojo.BaseResponse
import com.quanenix.box.util.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseViewModel: ViewModel() {

    /**
     * clear in onCleared disposes every subscription passed to addDisposable, so none of their
     * callbacks run after the view model dies.
     */
    private val disposables = CompositeDisposable()

    private val loadingState = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = loadingState

    private val errorEvents = SingleLiveEvent<ErrorMessage>()
    val errors: LiveData<ErrorMessage> get() = errorEvents

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    protected fun addDisposable(disposable: Disposable) = disposables.add(disposable)

    protected fun setLoading(loading: Boolean) {
        // postValue makes this callable from any thread, such as Rx background callbacks. The
        // value is applied on the main thread, and if several are posted quickly only the last may
        // be delivered.
        loadingState.postValue(loading)
    }

    protected fun postError(error: ErrorMessage) {
        errorEvents.postValue(error)
    }

    /**
     * With loadingOnStart, loading shows on subscribe. With reportErrors false, errors are
     * dropped, but loading still hides. The returned observer is a Disposable, so pass it to
     * addDisposable.
     */
    protected fun <T: BaseResponse> callbackWrapper(
        success: (T) -> Unit,
        loadingOnStart: Boolean = false,
        reportErrors: Boolean = true
    ): ResponseObserver<T> {
        // This adapter routes the observer's LoadingView calls into this view model's LiveData
        // rather than into a fragment.
        val viewModelLoadingView = object : LoadingView {
            override fun showLoading() {
                setLoading(true)
            }

            override fun hideLoading() {
                setLoading(false)
            }

            override fun showError(error: ErrorMessage) {
                errorEvents.postValue(error)
            }
        }
        return object : ResponseObserver<T>(
            viewModelLoadingView,
            loadingOnStart,
            reportErrors
        ) {
            override fun handleResponse(response: T) {
                success(response)
            }
        }
    }

}

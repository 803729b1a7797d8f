/*
 * Loads the phone books once, when the view model is created. The repository call runs on the io
 * scheduler and its results arrive on the main thread. The loading flag goes true on subscribe and
 * false after success or error. A success publishes the response's phoneBook list, a failure posts
 * one fixed error, and the disposable goes to the base class.
 */
package com.quanenix.box.ui.facelift.phonebook

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.pojo.PhoneBook
import com.quanenix.box.pojo.PhoneBookResponse
import com.quanenix.box.ui.facelift.base.BaseViewModel
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.box.ui.facelift.phonebook.data.PhoneBookRepository
import com.quanenix.sfera.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PhoneBookViewModel(
        private val repository: PhoneBookRepository
) : BaseViewModel() {

    /**
     * Mutable backing fields, exposed only as read-only LiveData below.
     */
    private val phoneBooksData = MutableLiveData<List<PhoneBook>>()
    private val loadingData = MutableLiveData<Boolean>()

    val phoneBooks: LiveData<List<PhoneBook>>
        get() = phoneBooksData
    val loadingState: LiveData<Boolean>
        get() = loadingData

    init {
        repository.getPhoneBooks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loadingData.value = true }
                .doAfterTerminate(::onLoadingFinished)
                .subscribe(::onResponse, ::onLoadError)
                .let(::addDisposable)
    }

    private fun onLoadingFinished() {
        loadingData.value = false
    }

    private fun onResponse(response: PhoneBookResponse) {
        publishPhoneBooks(response)
    }

    /**
     * The throwable is not inspected, so every failure maps to the same message.
     */
    private fun onLoadError(e: Throwable) {
        postError(ErrorMessage.fromResId(R.string.error_unavailable))
    }

    private fun publishPhoneBooks(response: PhoneBookResponse) {
        phoneBooksData.value = response.phoneBook
    }
}

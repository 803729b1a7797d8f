/*
 * Loads the request history from NetworkApi and exposes it, along with a loading flag, as
 * read-only LiveData. The fetch starts in init and can be repeated through requestHistory. Each
 * subscription is registered with addDisposable.
 */
package com.quanenix.box.ui.facelift.request.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.network2.NetworkApi
import com.quanenix.box.pojo.HistoryPojoItem
import com.quanenix.box.pojo.HistoryResponse
import com.quanenix.box.ui.facelift.base.BaseViewModel

class RequestHistoryViewModel(
    private val networkApi: NetworkApi
) : BaseViewModel() {

    private val mutableHistoryItems = MutableLiveData<List<HistoryPojoItem>>()
    val historyItems: LiveData<List<HistoryPojoItem>> get() = mutableHistoryItems
    private val mutableLoading = MutableLiveData<Boolean>()
    val historyLoading: LiveData<Boolean> get() = mutableLoading

    init {
        requestHistory()
    }

    fun requestHistory() {
        networkApi.getHistory()
            .doOnSubscribe {
                mutableLoading.value = true
            }
            .doFinally {
                mutableLoading.value = false
            }
            .subscribeWith(callbackWrapper(::postItems, false))
            .apply { addDisposable(this) }
    }
    private fun postItems(response: HistoryResponse) {
        mutableHistoryItems.value = response.history
    }
}

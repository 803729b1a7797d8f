/*
 * Loads a single request-history detail by id through NetworkApi and exposes it as LiveData
 * together with a loading flag. doOnSubscribe raises the flag and doFinally lowers it, whether the
 * call succeeds, fails or is disposed. The subscription is registered with addDisposable. A
 * successful response passes through callbackWrapper to storeDetail.
 */
package com.quanenix.box.ui.facelift.request.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.network2.NetworkApi
import com.quanenix.box.pojo.HistoryDetail
import com.quanenix.box.pojo.HistoryDetailResponse
import com.quanenix.box.ui.facelift.base.BaseViewModel

class RequestDetailViewModel(
    private val networkApi: NetworkApi,
) : BaseViewModel() {
    private val loadingLiveData = MutableLiveData<Boolean>()
    private val detailLiveData = MutableLiveData<HistoryDetail>()

    fun getLoadingState(): LiveData<Boolean> = loadingLiveData

    fun getDetailState(): LiveData<HistoryDetail> = detailLiveData

    fun requestDetail(id: Long) {
        networkApi.getHistoryDetail(requestItemId = id)
            .doOnSubscribe {
                loadingLiveData.value = true
            }.doFinally {
                loadingLiveData.value = false
            }.subscribeWith(
                callbackWrapper(
                    ::storeDetail
                )
            ).apply {
                addDisposable(this)
            }
    }

    /**
     * Publishes only the detail part of the response, replacing any earlier value.
     */
    private fun storeDetail(response: HistoryDetailResponse) {
        detailLiveData.value = response.detail
    }
}

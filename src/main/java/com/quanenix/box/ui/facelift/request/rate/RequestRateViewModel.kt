/*
 * Backs the rate screen by loading a request's detail and sending its rating through NetworkApi,
 * and it publishes the results as LiveData. Each subscription is passed to addDisposable.
 * callbackWrapper routes successful responses to onDetailLoaded or onRateSent.
 */
package com.quanenix.box.ui.facelift.request.rate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.network2.NetworkApi
import com.quanenix.box.pojo.BaseResponse
import com.quanenix.box.pojo.HistoryDetail
import com.quanenix.box.pojo.HistoryDetailResponse
import com.quanenix.box.ui.facelift.base.BaseViewModel

class RequestRateViewModel(
    private val networkApi: NetworkApi,
) : BaseViewModel() {

    /**
     * Starts at 0, so setRequestId must be called before sendRate.
     */
    private var requestId: Long = 0L
    private val rateSent = MutableLiveData<Boolean>()
    private val detailLoading = MutableLiveData<Boolean>()
    private val detail = MutableLiveData<HistoryDetail>()

    fun setRequestId(id: Long) {
        this.requestId = id
    }

    fun getDetailLoading(): LiveData<Boolean> = detailLoading
    fun getDetail(): LiveData<HistoryDetail> = detail
    fun getRateSent(): LiveData<Boolean> = rateSent
    fun loadDetail(requestId: Long) {
        // doFinally resets the loading flag after success, error or disposal, so the spinner does
        // not stay visible.
        val disposable = networkApi.getHistoryDetail(requestId)
            .doOnSubscribe { detailLoading.value = true }.doFinally { detailLoading.value = false }
            .subscribeWith(callbackWrapper(::onDetailLoaded))
        addDisposable(disposable)
    }

    fun sendRate(rate: Float, comment: String) {
        val disposable =
            networkApi.sendRating(requestId = requestId, comment = comment, rate = rate.toInt())
                .subscribeWith(callbackWrapper(::onRateSent, loadingOnStart = true))
        addDisposable(disposable)
    }

    fun onRateSent(response: BaseResponse) {
        rateSent.value = true
    }

    private fun onDetailLoaded(response: HistoryDetailResponse) {
        detail.value = response.detail
    }

}

/*
 * Asks the payment API for one order's status on an IO thread and handles the result on the main
 * thread. Depending on the stage, the result becomes a transfer event, the status's checkUrl, or
 * an error.
 */
package com.quanenix.box.ui.facelift.payment

import com.quanenix.box.network.IrisPaymentApi
import com.quanenix.box.pojo.IrisPaymentStatus
import com.quanenix.box.ui.facelift.base.BaseViewModel
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.box.util.SingleLiveEvent
import com.quanenix.sfera.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PaymentStatusViewModel(
    private val irisApi: IrisPaymentApi
): BaseViewModel() {
    private val checkUrl = SingleLiveEvent<String>()
    private val transferEvent = SingleLiveEvent<Unit>()

    fun observePaymentStatus(orderUUID: String) {
        // An empty UUID makes no request, so nothing is posted.
        if (orderUUID.isEmpty()) return
        addDisposable(
            irisApi.getPaymentStatus(orderUUID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::handleStatus, ::onStatusError)
        )
    }

    private fun handleStatus(status: IrisPaymentStatus) {
        // Any stage other than these three posts nothing; on "cancel", the message gets the status
        // reason added to it.
        when (status.stage) {
            "transfer" -> transferEvent.postValue(Unit)
            "complete" -> checkUrl.postValue(status.checkUrl)
            "cancel" -> postError(ErrorMessage.fromMessage("Платеж отменен. ${status.reason}"))
        }
    }

    /**
     * A failed status request is shown as the service being unavailable.
     */
    private fun onStatusError(e: Throwable) {
        postError(ErrorMessage.fromResId(R.string.error_unavailable))
    }

}

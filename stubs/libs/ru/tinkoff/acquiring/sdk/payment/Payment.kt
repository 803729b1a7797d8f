// Stand-in for the Tinkoff Acquiring SDK (ru.tinkoff.acquiring.sdk), which the registry does not
// serve. The billing service is not rebuilt: payments answer unpaid (cancelled) unless a test has
// called StandInBilling.payNext. A payment in progress and its listener.
package ru.tinkoff.acquiring.sdk.payment

import ru.tinkoff.acquiring.sdk.StandInBilling
import ru.tinkoff.acquiring.sdk.models.AsdkState

enum class PaymentState { SUCCESS, CANCELLED }

interface PaymentListener {
    fun onSuccess(paymentId: Long, cardId: String?)
    fun onUiNeeded(state: AsdkState)
    fun onStatusChanged(state: PaymentState?)
    fun onError(errorThrowable: Throwable)
}

/** A payment that answers when started: cancelled, or paid when a test asked for it. */
class PaymentProcess internal constructor() {

    private var listener: PaymentListener? = null

    fun subscribe(listener: PaymentListener): PaymentProcess {
        this.listener = listener
        return this
    }

    /**
     * The listener is called at once on the calling thread, while the SDK's process answers later,
     * after its network calls.
     */
    fun start(): PaymentProcess {
        val paymentId = StandInBilling.takePaidPaymentId()
        val listener = listener ?: return this
        if (paymentId > 0) {
            listener.onStatusChanged(PaymentState.SUCCESS)
            listener.onSuccess(paymentId, null)
        } else {
            listener.onStatusChanged(PaymentState.CANCELLED)
        }
        return this
    }
}

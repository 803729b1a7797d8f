// Stand-in for the Tinkoff Acquiring SDK (ru.tinkoff.acquiring.sdk), which the registry does not
// serve. The billing service is not rebuilt: payments answer unpaid (cancelled) unless a test has
// called StandInBilling.payNext.
package ru.tinkoff.acquiring.sdk

import android.app.Activity
import android.content.Intent
import ru.tinkoff.acquiring.sdk.models.AsdkState
import ru.tinkoff.acquiring.sdk.models.options.screen.PaymentOptions
import ru.tinkoff.acquiring.sdk.payment.PaymentProcess

/** Global SDK flags. */
object AcquiringSdk {
    /**
     * Neither flag has any effect here, while in the SDK developer mode sends requests to the test
     * environment.
     */
    var isDeveloperMode = false
    var isDebug = false
}

/** Entry point for payments with the terminal's credentials. */
class TinkoffAcquiring(terminalKey: String, password: String, publicKey: String) {

    /** A payment by a Google Pay token; it answers when started. */
    fun initPayment(token: String, paymentOptions: PaymentOptions): PaymentProcess {
        return PaymentProcess()
    }

    /**
     * The card payment screen. No screen is shown: the activity gets the result for
     * [requestCode] at once, RESULT_CANCELED, or RESULT_OK with "extra_payment_id" when a test
     * asked for a paid payment.
     */
    fun openPaymentScreen(activity: Activity, options: PaymentOptions, requestCode: Int, state: AsdkState? = null) {
        val paymentId = StandInBilling.takePaidPaymentId()
        if (paymentId > 0) {
            StandInBilling.deliverResult(activity, requestCode, Activity.RESULT_OK,
                Intent().putExtra("extra_payment_id", paymentId))
        } else {
            StandInBilling.deliverResult(activity, requestCode, Activity.RESULT_CANCELED, Intent())
        }
    }
}

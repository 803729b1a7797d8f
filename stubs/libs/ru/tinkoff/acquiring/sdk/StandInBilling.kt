// Stand-in for the Tinkoff Acquiring SDK (ru.tinkoff.acquiring.sdk), which the registry does not
// serve. The billing service is not rebuilt: payments answer unpaid (cancelled) unless a test has
// called StandInBilling.payNext. This file is the stand-in's own: its test hook and its result
// path.
package ru.tinkoff.acquiring.sdk

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper

/**
 * Decides what a payment answers and hands screen results back to the activity that asked.
 * By default every payment is unpaid; only a test's call to [payNext] makes the next one paid.
 */
object StandInBilling {

    private var paidPaymentId = 0L

    /** Test hook: the next payment reports paid, with this payment id (> 0). */
    @JvmStatic
    @Synchronized
    fun payNext(paymentId: Long) {
        paidPaymentId = paymentId
    }

    /** The paid payment id asked for by a test, once; 0 means unpaid. */
    @Synchronized
    internal fun takePaidPaymentId(): Long {
        val id = paidPaymentId
        paidPaymentId = 0L
        return id
    }

    /**
     * Delivers a result to the activity's onActivityResult on the main thread, as if a screen
     * started for [requestCode] had finished; no activity is started.
     */
    internal fun deliverResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent) {
        val onActivityResult = Activity::class.java.getDeclaredMethod(
            "onActivityResult",
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Intent::class.java
        )
        onActivityResult.isAccessible = true
        Handler(Looper.getMainLooper()).post {
            onActivityResult.invoke(activity, requestCode, resultCode, data)
        }
    }
}

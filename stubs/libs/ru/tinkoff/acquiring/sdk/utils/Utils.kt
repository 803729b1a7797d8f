// Stand-in for the Tinkoff Acquiring SDK (ru.tinkoff.acquiring.sdk), which the registry does not
// serve. The billing service is not rebuilt: payments answer unpaid (cancelled) unless a test has
// called StandInBilling.payNext. Money and Google Pay helpers; Google Pay is never available here.
package ru.tinkoff.acquiring.sdk.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import ru.tinkoff.acquiring.sdk.StandInBilling
import ru.tinkoff.acquiring.sdk.models.GooglePayParams

/** An amount in coins (minor units): 15000 is 150.00. */
class Money private constructor(coins: Long) {

    companion object {
        fun ofCoins(coins: Long): Money = Money(coins)
    }
}

class GooglePayHelper(params: GooglePayParams) {

    /** Reports at once that Google Pay is not ready. */
    fun initGooglePay(context: Context, onReady: (Boolean) -> Unit) {
        onReady(false)
    }

    /** The activity gets RESULT_CANCELED for [requestCode], as from a closed Google Pay sheet. */
    fun openGooglePay(activity: Activity, money: Money, requestCode: Int) {
        StandInBilling.deliverResult(activity, requestCode, Activity.RESULT_CANCELED, Intent())
    }

    companion object {
        /** No Google Pay result carries a token here. */
        fun getGooglePayToken(data: Intent): String? = null
    }
}

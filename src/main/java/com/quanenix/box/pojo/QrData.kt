/*
 * Carries an amount, three fee values, a recipient id and two text fields read from JSON.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class QrData(

    @Expose
    @SerializedName("recepient_id")
    var recepientId: Int? = null,
    @Expose
    @SerializedName("amount_fee")
    var amountFee: Double,
    @Expose
    @SerializedName("fee")
    var fee: Double,
    @Expose
    @SerializedName("fee_inner")
    var feeInner: Double,
    @Expose
    @SerializedName("for")
    var sc: String? = null,
    @Expose
    @SerializedName("amount")
    var amount: Double,
    @Expose
    @SerializedName("base")
    var base: String? = null
)

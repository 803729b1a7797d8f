/*
 * Holds three fee figures read from snake_case keys. Every field defaults to 0.0, so the class
 * also has a no-argument constructor.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Fee(
    @Expose
    @SerializedName("amount_fee")
    var amountFee: Double = 0.0,
    @Expose
    @SerializedName("fee")
    var fee: Double = 0.0,
    @Expose
    @SerializedName("fee_inner")
    var feeInner: Double = 0.0
) : BaseResponse()

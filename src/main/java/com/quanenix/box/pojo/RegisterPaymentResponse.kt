/*
 * BaseResponse subclass that carries the "order_id" string, which is empty by default.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RegisterPaymentResponse(
    @Expose
    @SerializedName("order_id")
    var orderId: String = ""
) : BaseResponse()

/*
 * Wraps a response whose "data" field is a nullable list of strings.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PaymentsBills(@Expose @SerializedName("data") val data: List<String>?): BaseResponse()

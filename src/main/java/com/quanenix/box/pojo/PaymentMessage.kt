/*
 * Reads show, message and success from JSON, and each is nullable, so an absent key gives null
 * rather than false or empty text.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PaymentMessage
(
    @Expose
    @SerializedName("show")
    val show: Boolean?,
    @Expose
    @SerializedName("message")
    val message: String?,
    @Expose
    @SerializedName("success")
    val success: Boolean?,
)

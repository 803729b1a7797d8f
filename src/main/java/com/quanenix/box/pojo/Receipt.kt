/*
 * Maps the JSON fields of one receipt to typed properties.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName

/**
 * Money fields are Long and both dates stay raw strings, so Gson decoding does no date parsing.
 */
data class Receipt(
    @SerializedName("id") val id: Long,
    @SerializedName("date") val date: String,
    @SerializedName("debt") val debt: Long,
    @SerializedName("payments") val payments: Long,
    @SerializedName("paymentsDate") val paymentsDate: String,
    @SerializedName("accrued") val accrued: Long,
    @SerializedName("total") val total: Long
)

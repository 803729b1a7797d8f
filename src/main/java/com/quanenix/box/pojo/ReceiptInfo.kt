/*
 * Pairs a receipt with its services, read from the JSON keys header and services.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName

data class ReceiptInfo(
    @SerializedName("header") val receipt: Receipt,
    @SerializedName("services") val info: ReceiptServices
)

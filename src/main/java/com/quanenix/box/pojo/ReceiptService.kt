/*
 * Pairs a JSON "name" string with a Long "value" for Gson.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName

data class ReceiptService(
    @SerializedName("name")
    val name:String,
    @SerializedName("value")
    val value:Long
)

/*
 * Groups ReceiptService entries into two lists, "accured" and "recalculation"; either list may be
 * null.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName

data class ReceiptServices(
    @SerializedName("accured")
    val accured:List<ReceiptService>?,
    @SerializedName("recalculation")
    val recalculation:List<ReceiptService>?
)

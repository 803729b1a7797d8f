/*
 * Extends BaseResponse with the list of receipts found under the JSON key receipts.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName

data class ReceiptList(
    @SerializedName("receipts") val receipts: List<Receipt>
): BaseResponse()

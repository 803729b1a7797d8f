/*
 * Extends BaseResponse with the receipt details found under the JSON key receipt.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName

data class ReceiptInfoResponse(
    @SerializedName("receipt") val info: ReceiptInfo
): BaseResponse()

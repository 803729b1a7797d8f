/*
 * Carries a QrIrisData payload from the JSON key "data", extending BaseResponse.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ParseIrisQrResponse
(
    @Expose
    @SerializedName("data")
    val data: QrIrisData,
): BaseResponse()

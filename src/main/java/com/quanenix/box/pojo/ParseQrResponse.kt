/*
 * Reads the "data" JSON key into a reassignable QrData, extending BaseResponse.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ParseQrResponse
(
    @Expose
    @SerializedName("data")
    var data: QrData,
):BaseResponse()

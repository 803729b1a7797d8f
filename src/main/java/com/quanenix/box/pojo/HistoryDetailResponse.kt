/*
 * Wraps the JSON "data" object as detail, which defaults to null.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HistoryDetailResponse(
        @Expose
        @SerializedName("data")
        var detail: HistoryDetail? = null
) : BaseResponse()

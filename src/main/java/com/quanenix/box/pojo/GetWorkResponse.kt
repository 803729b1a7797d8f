/*
 * Gson model mapping the "request_work_types" array to requestWorkTypes, which defaults to null.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GetWorkResponse(
        @Expose
        @SerializedName("request_work_types")
        var requestWorkTypes: List<RequestWorkType>? = null
) : BaseResponse()

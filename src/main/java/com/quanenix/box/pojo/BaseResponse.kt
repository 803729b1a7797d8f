/*
 * Open base whose nullable success and message fields are shared by subclasses such as
 * CitiesResponse.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class BaseResponse {
    @SerializedName("success")
    @Expose
    var isSuccess: Boolean? = null
    @SerializedName("message")
    @Expose
    var message: String? = null
}

/*
 * Result model holding a "success" flag, false by default, and an optional "message"; unlike its
 * neighbours, it does not extend BaseResponse.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RegisterResponse(
    @Expose
    @SerializedName("success")
    var isSuccess: Boolean = false,
    @Expose
    @SerializedName("message")
    var message: String? = null) {
}

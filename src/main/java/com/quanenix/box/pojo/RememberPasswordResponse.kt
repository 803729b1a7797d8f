/*
 * BaseResponse subclass that carries a numeric "code" from JSON, zero by default.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RememberPasswordResponse(
    @Expose
    @SerializedName("code")
    var code: Long = 0
) : BaseResponse()

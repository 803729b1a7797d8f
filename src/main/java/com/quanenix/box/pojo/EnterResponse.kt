/*
 * Response whose JSON data object is read into user, which is nullable.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class EnterResponse (
    @Expose
    @SerializedName("data")
    val user: UserPojo?
) : BaseResponse()

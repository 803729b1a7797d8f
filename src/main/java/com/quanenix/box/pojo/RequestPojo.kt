/*
 * Request body for Gson in which the Kotlin property message is written under the JSON key
 * "value", while images is optional and null by default.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName

data class RequestPojo(
    @SerializedName("sc")
    val sc: String,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("workType")
    val workType: String?,
    @SerializedName("value")
    val message: String,
    @SerializedName("images")
    val images: Array<String>? = null
) {

}

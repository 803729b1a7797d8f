/*
 * Gson model of one history entry's detail: address parts, message text taken from the JSON
 * "value" key, three image fields, rating state, a response and attached files.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class HistoryDetail(

    @Expose
    @SerializedName("street")
    var street: String? = null,

    @Expose
    @SerializedName("house")
    var house: String? = null,

    @Expose
    @SerializedName("flat")
    var flat: String? = null,

    @Expose
    @SerializedName("value")
    var message: String? = null,

    @Expose
    @SerializedName("img1")
    var img1: String? = null,

    @Expose
    @SerializedName("img2")
    var img2: String? = null,

    @Expose
    @SerializedName("img3")
    var img3: String? = null,

    @Expose
    @SerializedName("needRating")
    var isNeedRating: Boolean = false,

    @Expose
    @SerializedName("rate")
    var rate: Int? = null,

    @Expose
    @SerializedName("response")
    var response: String? = null,

    @Expose
    @SerializedName("files")
    val files: List<HistoryFile> = emptyList()

)

/*
 * Message record mapped from JSON by Gson and Java-serializable.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * JSON keys ts and body land in date and message; read arrives as an Int.
 */
data class Message (
    @Expose
    @SerializedName("id")
    var id: Long,
    @Expose
    @SerializedName("ts")
    var date: String,
    @Expose
    @SerializedName("title")
    var title: String,
    @Expose
    @SerializedName("body")
    var message: String,
    @Expose
    @SerializedName("read")
    var read: Int
) : Serializable
